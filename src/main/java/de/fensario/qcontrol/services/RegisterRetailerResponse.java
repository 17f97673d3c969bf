/*
 * Parcelable reply to a retailer registration, carrying create time, transaction id, retailer id,
 * result description, transaction result and a nested Retailer. The transaction result starts as
 * "NOK" and the public constructor creates an empty Retailer, so an unfilled response reads as
 * unsuccessful with a non-null retailer. writeToParcel and the private constructor share the order
 * CT, TId, RId, RD, TR, retailer, which differs from the declaration order; change both together.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

import de.fensario.qcontrol.data.Retailer;

public class RegisterRetailerResponse implements Parcelable {

	private String CT = "";
	private String TId = "";
	private String TR = "NOK";
	private String RD = "";
	private Retailer retailer;
	private int RId;

	public String getCreateTime() {
		return CT;
	}

	public void setCreateTime(String CT) {
		this.CT = CT;
	}

	public String getTransactionID() {
		return TId;
	}

	public void setTransactionId(String TId) {
		this.TId = TId;
	}

	public int getRetailerID() {
		return RId;
	}

	public void setRetailerID(int RId) {
		this.RId = RId;
	}

	public String getTransactionResult() {
		return TR;
	}

	public void setTransactionResult(String TR) {
		this.TR = TR;
	}

	public String getResultDescription() {
		return RD;
	}

	public void setResultDescription(String RD) {
		this.RD = RD;
	}

	public Retailer getRetailer() {
		return retailer;
	}

	public void setRetailer(Retailer retailer) {
		this.retailer = retailer;
	}

	public RegisterRetailerResponse() {
		retailer = new Retailer();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as "" and a null retailer as a new Retailer, so the reader
		// never meets a null in these slots.
		dest.writeString(CT != null ? CT : "");
		dest.writeString(TId != null ? TId : "");
		dest.writeInt(RId);
		dest.writeString(RD != null ? RD : "");
		dest.writeString(TR != null ? TR : "");
		dest.writeParcelable(retailer != null ? retailer : new Retailer(), 0);
	}

	public static final Parcelable.Creator<RegisterRetailerResponse> CREATOR = new Parcelable.Creator<RegisterRetailerResponse>() {
		public RegisterRetailerResponse createFromParcel(Parcel in) {
			return new RegisterRetailerResponse(in);
		}

		public RegisterRetailerResponse[] newArray(int size) {
			return new RegisterRetailerResponse[size];
		}
	};

	private RegisterRetailerResponse(Parcel in) {
		CT = in.readString();
		TId = in.readString();
		RId = in.readInt();
		RD = in.readString();
		TR = in.readString();
		retailer = in.readParcelable(Retailer.class.getClassLoader());
	}

}

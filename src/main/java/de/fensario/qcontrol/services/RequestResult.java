/*
 * Parcelable outcome of a request: creation time, an int transaction type, transaction id, result
 * and description. CityEventResponse nests it and writes a fresh instance when it holds none,
 * which the public no-argument constructor allows. Strings start as "" and the type as 0.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestResult implements Parcelable {

	private String TCT = "";
	private int TT = 0;
	private String TId = "";
	private String TR = "";
	private String RD = "";

	public String getResultDescription() {
		return RD;
	}

	public String getTransactionCreateTime() {
		return TCT;
	}

	public String getTransactionId() {
		return TId;
	}

	public String getTransactionResult() {
		return TR;
	}

	public int getTransactionType() {
		return TT;
	}

	public void setResultDescription(String RD) {
		this.RD = RD;
	}

	public void setTransactionCreateTime(String TCT) {
		this.TCT = TCT;
	}

	public void setTransactionId(String TId) {
		this.TId = TId;
	}

	public void setTransactionResult(String TR) {
		this.TR = TR;
	}

	public void setTransactionType(int TT) {
		this.TT = TT;
	}

	public RequestResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are sent as "". The private constructor reads back in this order: create time,
		// type, id, result, description.
		dest.writeString(TCT != null ? TCT : "");
		dest.writeInt(TT);
		dest.writeString(TId != null ? TId : "");
		dest.writeString(TR != null ? TR : "");
		dest.writeString(RD != null ? RD : "");
	}

	public static final Parcelable.Creator<RequestResult> CREATOR = new Parcelable.Creator<RequestResult>() {
		public RequestResult createFromParcel(Parcel in) {
			return new RequestResult(in);
		}

		public RequestResult[] newArray(int size) {
			return new RequestResult[size];
		}
	};

	private RequestResult(Parcel in) {
		TCT = in.readString();
		TT = in.readInt();
		TId = in.readString();
		TR = in.readString();
		RD = in.readString();
	}

}

/*
 * Parcelable reply for a ticket code check that wraps a CodeControlResponse. It adds currency,
 * product name, quantity, price and purchase date, plus a transaction type that starts at the
 * UNDEFINED id. Price and date are kept as strings and quantity as an int. writeToParcel and the
 * private constructor both go currency, name, quantity, price, date, type, then the nested
 * response. Any new field must be added at the same position on both sides.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

import de.fensario.qcontrol.data.QrTransactionType;

public class TicketCodeControlResponse extends BaseCodeResponse implements Parcelable {

	private CodeControlResponse CCR = new CodeControlResponse();
	private String CUR = "";
	private String PN = "";
	private int PQ = 0;
	private String PP = "";
	private String PD = "";
	private int TT = QrTransactionType.UNDEFINED.getId();

	public CodeControlResponse getCodeControlResponse() {
		return CCR;
	}

	public String getCurrency() {
		return CUR;
	}

	public String getProductName() {
		return PN;
	}

	public int getProductQuantity() {
		return PQ;
	}

	public String getProductPrice() {
		return PP;
	}

	public String getPurchaseDate() {
		return PD;
	}

	public int getTransactionType() {
		return TT;
	}

	public void setCodeControlResponse(CodeControlResponse CCR) {
		this.CCR = CCR;
	}

	public void setProductName(String PN) {
		this.PN = PN;
	}

	public void setProductQuantity(int PQ) {
		this.PQ = PQ;
	}

	public void setProductPrice(String PP) {
		this.PP = PP;
	}

	public void setPurchaseDate(String PD) {
		this.PD = PD;
	}

	public void setTransactionType(int TT) {
		this.TT = TT;
	}

	public void setCurrency(String CUR) {
		this.CUR = CUR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings become "" and a missing nested response becomes an empty
		// CodeControlResponse. After a round trip, getCodeControlResponse therefore returns an
		// object even when none was set.
		dest.writeString(CUR != null ? CUR : "");
		dest.writeString(PN != null ? PN : "");
		dest.writeInt(PQ);
		dest.writeString(PP != null ? PP : "");
		dest.writeString(PD != null ? PD : "");
		dest.writeInt(TT);
		dest.writeParcelable(CCR != null ? CCR : new CodeControlResponse(), 0);
	}

	public static final Parcelable.Creator<TicketCodeControlResponse> CREATOR = new Parcelable.Creator<TicketCodeControlResponse>() {
		public TicketCodeControlResponse createFromParcel(Parcel in) {
			return new TicketCodeControlResponse(in);
		}

		public TicketCodeControlResponse[] newArray(int size) {
			return new TicketCodeControlResponse[size];
		}
	};

	private TicketCodeControlResponse(Parcel in) {
		CUR = in.readString();
		PN = in.readString();
		PQ = in.readInt();
		PP = in.readString();
		PD = in.readString();
		TT = in.readInt();
		CCR = in.readParcelable(CodeControlResponse.class.getClassLoader());
	}

}

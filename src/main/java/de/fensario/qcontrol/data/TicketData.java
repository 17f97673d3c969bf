/*
 * Holds a ticket purchase (product name, quantity, price, purchase date, order confirmation code,
 * transaction type and validity in hours, with price and date kept as strings) and carries it
 * through a Parcel. Only the private Parcel constructor exists, so within this code instances come
 * from CREATOR. writeToParcel and the constructor share the order PN, PQ, PP, PD, OCC, TT, TVH.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketData implements Parcelable {

	private String PN;
	private int PQ;
	private String PP;
	private String PD;
	private String OCC;
	/**
	 * TT holds a QrTransactionType id as a raw int; QrTransactionType.fromId turns any unknown
	 * value into UNDEFINED.
	 */
	private int TT;
	private int TVH;

	/**
	 * Constructor for parcelling
	 * 
	 * @param in
	 *            Parcel this is a part of
	 */
	private TicketData(Parcel in) {
		super();
		PN = "";
		PQ = 0;
		PP = "";
		PD = "";
		OCC = "";
		TT = QrTransactionType.UNDEFINED.getId();
		TVH = 0;
		// These reads replace the defaults above, and their order must match writeToParcel: a
		// string, an int, three strings and two ints.
		PN = in.readString();
		PQ = in.readInt();
		PP = in.readString();
		PD = in.readString();
		OCC = in.readString();
		TT = in.readInt();
		TVH = in.readInt();
	}

	/** Getter Methods **/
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

	public String getOrderConfirmationCode() {
		return OCC;
	}

	public int getTransactionType() {
		return TT;
	}

	public int getTicketValidityHours() {
		return TVH;
	}

	/** Setter Methods **/
	public void setProductName(String productName) {
		this.PN = productName;
	}

	public void setProductQuantity(int productQuantity) {
		this.PQ = productQuantity;
	}

	public void setProductPrice(String productPrice) {
		this.PP = productPrice;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.PD = purchaseDate;
	}

	public void setOrderConfirmationCode(String orderConfirmationCode) {
		this.OCC = orderConfirmationCode;
	}

	public void setTransactionType(int transactionType) {
		this.TT = transactionType;
	}

	public void setTicketValidityHours(int ticketValidityHours) {
		this.TVH = ticketValidityHours;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Method to write to a parcel
	 * 
	 * @param dest
	 *            Parcel to be destination of the data
	 * @param flags
	 *            Flags for Parcelling
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as "", so a ticket with no purchase date comes back with an
		// empty date rather than null.
		dest.writeString((PN != null) ? PN : "");
		dest.writeInt(PQ);
		dest.writeString((PP != null) ? PP : "");
		dest.writeString((PD != null) ? PD : "");
		dest.writeString((OCC != null) ? OCC : "");
		dest.writeInt(TT);
		dest.writeInt(TVH);
	}

	/**
	 * Creates an instance of this class from the Parcel object.
	 */
	public static final Parcelable.Creator<TicketData> CREATOR = new Parcelable.Creator<TicketData>() {
		public TicketData createFromParcel(Parcel in) {
			return new TicketData(in);
		}

		public TicketData[] newArray(int size) {
			return new TicketData[size];
		}
	};
}

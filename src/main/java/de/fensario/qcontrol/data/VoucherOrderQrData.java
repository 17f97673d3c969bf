/*
 * Holds a voucher order (product name, quantity, price, purchase date, confirmation code,
 * transaction type, total amount and a VT value) and carries it through a Parcel. The layout
 * matches TicketData's first six fields but then continues with a string total and an int VT
 * instead of validity hours, so the two classes cannot read each other's parcels. Only the private
 * Parcel constructor exists, so within this code instances come from CREATOR.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable data of a voucher order.
 * 
 */
public class VoucherOrderQrData implements Parcelable {

	protected String PN;
	protected int PQ;
	protected String PP;
	protected String PD;
	protected String OCC;
	protected int TT;
	protected String TA;
	/**
	 * VT is private and reached only through getVT and setVT, while the other fields are
	 * protected.
	 */
	private int VT;

	/**
	 * Constructor for parcelling
	 * 
	 * @param in
	 *            Parcel this is a part of
	 */
	private VoucherOrderQrData(Parcel in) {
		super();
		PN = "";
		PQ = 0;
		PP = "";
		PD = "";
		OCC = "";
		TT = QrTransactionType.UNDEFINED.getId();
		TA = "";
		VT = 0;
		// These reads replace the defaults above and follow writeToParcel's order. TA and VT come
		// last, so they are the fields that shift if a new field is added earlier on only one
		// side.
		PN = in.readString();
		PQ = in.readInt();
		PP = in.readString();
		PD = in.readString();
		OCC = in.readString();
		TT = in.readInt();
		TA = in.readString();
		VT = in.readInt();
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

	public String getTotalAmount() {
		return TA;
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

	public void setTotalAmount(String totalAmount) {
		this.TA = totalAmount;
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
		dest.writeString((PN != null) ? PN : "");
		dest.writeInt(PQ);
		dest.writeString((PP != null) ? PP : "");
		dest.writeString((PD != null) ? PD : "");
		dest.writeString((OCC != null) ? OCC : "");
		dest.writeInt(TT);
		// TA is written as "" when null, so after a round trip the total is never null.
		dest.writeString((TA != null) ? TA : "");
		dest.writeInt(VT);
	}

	/**
	 * Creates an instance of this class from the Parcel object.
	 */
	public static final Parcelable.Creator<VoucherOrderQrData> CREATOR = new Parcelable.Creator<VoucherOrderQrData>() {
		public VoucherOrderQrData createFromParcel(Parcel in) {
			return new VoucherOrderQrData(in);
		}

		public VoucherOrderQrData[] newArray(int size) {
			return new VoucherOrderQrData[size];
		}
	};

	public int getVT() {
		return VT;
	}

	public void setVT(int vT) {
		this.VT = vT;
	}
}

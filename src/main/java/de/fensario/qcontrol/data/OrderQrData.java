/*
 * Holds order data (product name, quantity, price, purchase date, confirmation code, transaction
 * type and total amount) and passes it between Android components as a Parcelable. Fields default
 * to empty strings, 0, or the UNDEFINED transaction type id, and change through the setters.
 * writeToParcel and the private Parcel constructor must keep the same field order: PN, PQ, PP, PD,
 * OCC, TT, TA.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderQrData implements Parcelable {

    /**
     * Price and total amount are kept as strings, so this class does no numeric parsing, rounding
     * or currency formatting.
     */
    protected String PN = "";
    protected int PQ = 0;
    protected String PP = "";
    protected String PD = "";
    protected String OCC = "";
    /**
     * Stored as a plain int id, not the enum, so any value set here is parceled without being
     * checked.
     */
    protected int TT = QrTransactionType.UNDEFINED.getId();
    protected String TA = "";

    /* Getter Methods */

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

    /* Setter Methods */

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
    public void setOrderConfirmationCode(String OCC) {
        this.OCC = OCC;
    }
    public void setTransactionType(int TT) {
        this.TT = TT;
    }
    public void setTotalAmount(String TA) {
        this.TA = TA;
    }

    /**
     * Two ints sit between the strings at positions two and six, so a misplaced read turns a
     * string slot into an int slot and misaligns everything after it.
     */
    private OrderQrData(Parcel in) {
        this.PN = in.readString();
        this.PQ = in.readInt();
        this.PP = in.readString();
        this.PD = in.readString();
        this.OCC = in.readString();
        this.TT = in.readInt();
        this.TA = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each null string is written as "", so a null set through a setter reads back as an empty
        // string after unparceling.
        if (PN != null) dest.writeString(PN); else dest.writeString("");
        dest.writeInt(PQ);
        if (PP != null) dest.writeString(PP); else dest.writeString("");
        if (PD != null) dest.writeString(PD); else dest.writeString("");
        if (OCC != null) dest.writeString(OCC); else dest.writeString("");
        dest.writeInt(TT);
        if (TA != null) dest.writeString(TA); else dest.writeString("");
    }

    public static final Parcelable.Creator<OrderQrData> CREATOR = new Parcelable.Creator<OrderQrData>() {
        public OrderQrData createFromParcel(Parcel in) {
            return new OrderQrData(in);
        }

        public OrderQrData[] newArray(int size) {
            return new OrderQrData[size];
        }
    };

}

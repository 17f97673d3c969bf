/*
 * Carries one delivery method, a numeric id plus English and German names, and passes it between
 * Android components as a Parcelable. The public constructor leaves empty names and id 0 for the
 * setters to fill, while the private Parcel constructor rebuilds an instance through CREATOR.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDeliveryMethod implements Parcelable{

    private String MN_EN = "";
    private String MN_DE = "";
    private int MID = 0;

    public OrderDeliveryMethod () {
    }

    /* Getter Methods */

    public int getMethodID() {
        return MID;
    }
    public String getMethodNameEN() {
        return MN_EN;
    }
    public String getMethodNameDE() {
        return MN_DE;
    }

    /* Setter Methods */

    public void setMethodID(int MID){
        this.MID = MID;
    }
    public void setMethodNameEN(String MN){
        this.MN_EN = MN;
    }
    public void setMethodNameDE(String MN){
        this.MN_DE = MN;
    }

    /**
     * Reads English name, German name, then id, the order writeToParcel writes them; reordering
     * either side swaps or corrupts fields.
     */
    private OrderDeliveryMethod(Parcel in) {
        this.MN_EN = in.readString();
        this.MN_DE = in.readString();
        this.MID = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null names are written as "", so after a parcel round trip a null name comes back as an
        // empty string.
        if (MN_EN != null) dest.writeString(MN_EN); else dest.writeString("");
        if (MN_DE != null) dest.writeString(MN_DE); else dest.writeString("");
        dest.writeInt(MID);
    }

    public static final Parcelable.Creator<OrderDeliveryMethod> CREATOR = new Parcelable.Creator<OrderDeliveryMethod>() {
        public OrderDeliveryMethod createFromParcel(Parcel in) {
            return new OrderDeliveryMethod(in);
        }

        public OrderDeliveryMethod[] newArray(int size) {
            return new OrderDeliveryMethod[size];
        }
    };

}

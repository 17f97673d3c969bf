/*
 * Holds one scanned code of an audio event (code, event and retailer ids, title, description,
 * status, dates and QR string) and passes it between Android components as a Parcelable. Fields
 * start as 0 or empty strings and are changed through the setters. The private Parcel constructor,
 * reached through CREATOR, must read the fields back in exactly the order writeToParcel writes
 * them.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioEventPhoneScannedCode implements Parcelable {

        /**
         * Parcel order is the declaration order here: CI, EI, CT, CD, RI, ST, STD, SD, QRC.
         */
        private int CI = 0;
        private int EI = 0;
        private String CT = "";
        private String CD = "";
        private int RI = 0;
        private int ST = 0;
        private String STD = "";
        private String SD = "";
        private String QRC = "";

        /* Getter Methods */

        public int getEventId() {
            return EI;
        }
        public int getRetailerId() {
            return RI;
        }
        public String getCodeTitle() {
            return CT;
        }
        public String getCodeDescription() {
            return CD;
        }
        public int getStatus() {
            return ST;
        }
        public int getCodeId() {
            return CI;
        }
        public String getQRCodeString() {
            return QRC;
        }
        public String getCodeScanDate() {
            return SD;
        }
        public String getStatusDate() {
            return STD;
        }

        /* Setter Methods */

        public void setEventId(int eventId){
            this.EI = eventId;
        }
        public void setRetailerId(int retailerId){
            this.RI = retailerId;
        }
        public void setCodeTitle(String codeTitle){
            this.CT = codeTitle;
        }
        public void setCodeDescription(String codeDescription){
            this.CD = codeDescription;
        }
        public void setStatus(int status){
            this.ST = status;
        }
        public void setCodeId(int codeId){
            this.CI = codeId;
        }
        public void setQRCodeString(String QRC){
            this.QRC = QRC;
        }
        public void setCodeScanDate(String SD){
            this.SD = SD;
        }
        public void setStatusDate(String STD){
            this.STD = STD;
        }


        /**
         * Reads mirror writeToParcel one for one; swapping two reads of the same type silently
         * puts values in the wrong fields, and an int read where a string was written misaligns
         * every later field.
         */
        private AudioEventPhoneScannedCode(Parcel in){
            this.CI = in.readInt();
            this.EI = in.readInt();
            this.CT = in.readString();
            this.CD = in.readString();
            this.RI = in.readInt();
            this.ST = in.readInt();
            this.STD = in.readString();
            this.SD = in.readString();
            this.QRC = in.readString();
        }

    /**
     * Returns 0 because the parcel carries only ints and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
          dest.writeInt(CI);
          dest.writeInt(EI);
          dest.writeString(CT);
          dest.writeString(CD);
          dest.writeInt(RI);
          dest.writeInt(ST);
          dest.writeString(STD);
          dest.writeString(SD);
          dest.writeString(QRC);
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<AudioEventPhoneScannedCode> CREATOR = new Parcelable.Creator<AudioEventPhoneScannedCode>() {
        public AudioEventPhoneScannedCode createFromParcel(Parcel in) {
            return new AudioEventPhoneScannedCode(in);
        }

        public AudioEventPhoneScannedCode[] newArray(int size) {
            return new AudioEventPhoneScannedCode[size];
        }
    };
}

/*
 * Parcelable result of a code check, holding a confirmation code, transaction result, result
 * description, item create date, an SCD string and an ST int. writeToParcel and the Parcel
 * constructor use the same order, CC, TR, RD, ICD, SCD, then ST, and must be changed together. The
 * public no-argument constructor lets the gastro and ticket responses write an empty default when
 * they hold none.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeControlResponse implements Parcelable {

	private String CC = "";
	private String TR = "";
	private String RD = "";
	private String ICD = "";
	private String SCD = "";
	private int ST;

	public String getResultDescription() {
		return RD;
	}

	public String getTransactionResult() {
		return TR;
	}

	public String getConfirmationCode() {
		return CC;
	}

	public String getItemCreateDate() {
		return ICD;
	}

	public void setResultDescription(String RD) {
		this.RD = RD;
	}

	public void setTransactionResult(String TR) {
		this.TR = TR;
	}

	public void setConfirmationCode(String orderConfirmationCode) {
		CC = orderConfirmationCode;
	}

	public void setItemCreateDate(String ICD) {
		this.ICD = ICD;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each string is written as "" when null, so a round trip turns null into empty text. ST,
		// being an int, defaults to 0 when never set.
		dest.writeString(CC != null ? CC : "");
		dest.writeString(TR != null ? TR : "");
		dest.writeString(RD != null ? RD : "");
		dest.writeString(ICD != null ? ICD : "");
		dest.writeString(SCD != null ? SCD : "");
		dest.writeInt(ST);
	}

	public static final Parcelable.Creator<CodeControlResponse> CREATOR = new Parcelable.Creator<CodeControlResponse>() {
		public CodeControlResponse createFromParcel(Parcel in) {
			return new CodeControlResponse(in);
		}

		public CodeControlResponse[] newArray(int size) {
			return new CodeControlResponse[size];
		}
	};

	private CodeControlResponse(Parcel in) {
		CC = in.readString();
		TR = in.readString();
		RD = in.readString();
		ICD = in.readString();
		SCD = in.readString();
		ST = in.readInt();
	}

	public CodeControlResponse() {
	}

	public String getSCD() {
		return SCD;
	}

	public void setSCD(String sCD) {
		SCD = sCD;
	}

	public int getST() {
		return ST;
	}

	public void setST(int sT) {
		ST = sT;
	}

}

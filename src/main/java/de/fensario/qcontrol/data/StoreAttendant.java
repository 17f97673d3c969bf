/*
 * Describes a store attendant (id, sex, names, attendant number, department, company and status)
 * and carries it through a Parcel as an element of Retailer's attendant list. Only the private
 * Parcel constructor exists, so within this code instances come from CREATOR. Five ints and three
 * strings travel in the order AId, sex, FN, LN, AN, DId, CId, ST.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreAttendant implements Parcelable {
	
	private int AId;	
	private int sex;
	private String FN;
	private String LN;
	private String AN;
	private int DId;
	private int CId;
	/**
	 * ST here is the int status, not a street as in Store and Retailer.
	 */
	private int ST;
	
	/** get store attendant ID */
	public int getAttendantId() {
		return AId;
	}

	/** set store attendant ID */
	public void setAttendantId(int attendantId) {
		this.AId = attendantId;
	}

	/** get the Sex */
	public int getSex() {
		return sex;
	}

	/** set the Sex */
	public void setSex(int sex) {
		this.sex = sex;
	}

	/** get the first name */
	public String getFirstname() {
		return FN;
	}

	/** set the first name */
	public void setFirstname(String firstname) {
		this.FN = firstname;
	}

	/** get the last name */
	public String getLastname() {
		return LN;
	}

	/** set the last name */
	public void setLastname(String lastname) {
		this.LN = lastname;
	}

	/** get the attendant number */
	public String getAttendantNumber() {
		return AN;
	}

	/** set the attendant number */
	public void setAttendantNumber(String attendantNumber) {
		this.AN = attendantNumber;
	}

	/** get the department ID */
	public int getDepartmentId() {
		return DId;
	}

	/** set the department ID */
	public void setDepartmentId(int departmentId) {
		this.DId = departmentId;
	}

	/** get the company ID */
	public int getCompanyId() {
		return CId;
	}

	/** set the company ID */
	public void setCompanyId(int companyId) {
		this.CId = companyId;
	}

	/** get the status */
	public int getStatus() {
		return ST;
	}

	/** set the status */
	public void setStatus(int status) {
		this.ST = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(AId);
		dest.writeInt(sex);
		// A null name or attendant number is written as an empty string and comes back as "" after
		// a round trip.
		dest.writeString(FN != null ? FN : "");
		dest.writeString(LN != null ? LN : "");
		dest.writeString(AN != null ? AN : "");
		dest.writeInt(DId);
		dest.writeInt(CId);
		dest.writeInt(ST);		
	}
	
	public static final Parcelable.Creator<StoreAttendant> CREATOR = new Parcelable.Creator<StoreAttendant>() {

		@Override
		public StoreAttendant createFromParcel(Parcel in) {
			return new StoreAttendant(in);
		}

		@Override
		public StoreAttendant[] newArray(int size) {
			return new StoreAttendant[size];
		}
		
	};
	
	
	/**
	 * Must read in writeToParcel's order. This list is the last one Retailer reads before its
	 * group flag, so a mismatch here misreads ING and GMId.
	 */
	private StoreAttendant(Parcel in) {
		AId = in.readInt();
		sex = in.readInt();
		FN = in.readString();
		LN = in.readString();
		AN = in.readString();
		DId = in.readInt();
		CId = in.readInt();
		ST = in.readInt();
	}
}

/*
 * Describes one store (department) with its address, phone, fax, email and a maximum number of
 * daily payments per user, and carries it through a Parcel, for example as an element of
 * Retailer's store list. The only constructor is the private Parcel one, so within this code
 * instances come from CREATOR. writeToParcel and that constructor share the order DId, DN, PLZ,
 * ST, TW, CY, PH, FX, EM, MUDP.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Store implements Parcelable {
	
	private int DId;
	private String DN;
	private String PLZ;
	private String ST;
	private String TW;
	private String CY;
	private String PH;
	private String FX;
	private String EM;
	private int MUDP;

	/** get the postcode */
	public String getPLZ() {
		return PLZ;
	}

	/** set the postcode */
	public void setPLZ(String postcode) {
		this.PLZ = postcode;
	}

	/** get the street */
	public String getStreet() {
		return ST;
	}

	/** set the street */
	public void setStreet(String street) {
		this.ST = street;
	}
	
	/** get the town */
	public String getTown() {
		return TW;
	}

	/** set the town */
	public void setTown(String town) {
		this.TW = town;
	}

	/** get the country */
	public String getCountry() {
		return CY;
	}

	/** set the country */
	public void setCountry(String country) {
		this.CY = country;
	}

	/** get the email */
	public String getEmail() {
		return EM;
	}

	/** set the email */
	public void setEmail(String email) {
		this.EM = email;
	}

	/** get the department ID */
	public int getDepartmentId() {
		return DId;
	}

	/** set the department ID */
	public void setDepartmentId(int departmentId) {
		this.DId = departmentId;
	}

	/** get the department name */
	public String getDepartmentName() {
		return DN;
	}

	/** set the department name */
	public void setDepartmentName(String departmentName) {
		this.DN = departmentName;
	}

	/** get the phone number */
	public String getPhone() {
		return PH;
	}

	/** set the phone number */
	public void setPhone(String phone) {
		this.PH = phone;
	}

	/** get the fax number */
	public String getFax() {
		return FX;
	}

	/** set the fax number */
	public void setFax(String fax) {
		this.FX = fax;
	}

	/** get the maximum number of daily payments per user */
	public int getMaxUserDailyPayments() {
		return MUDP;
	}

	/** set the maximum number of daily payments per user */
	public void setMaxUserDailyPayments(int maxUserDailyPayments) {
		this.MUDP = maxUserDailyPayments;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(DId);
		// Each null string is replaced by "", so the reader never gets null from a parcelled
		// Store; a null fax, for example, comes back as an empty fax.
		dest.writeString(DN != null ? DN : "");
		dest.writeString(PLZ != null ? PLZ : "");
		dest.writeString(ST != null ? ST : "");
		dest.writeString(TW != null ? TW : "");
		dest.writeString(CY != null ? CY : "");
		dest.writeString(PH != null ? PH : "");
		dest.writeString(FX != null ? FX : "");
		dest.writeString(EM != null ? EM : "");
		dest.writeInt(MUDP);
	}
	
	/**
	 * Retailer passes this creator to readTypedList, which calls createFromParcel once for each
	 * list element.
	 */
	public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {

		@Override
		public Store createFromParcel(Parcel in) {
			return new Store(in);
		}

		@Override
		public Store[] newArray(int size) {
			return new Store[size];
		}
		
	};
	
	/**
	 * Reads must match writeToParcel one for one. Adding a field on only one side shifts every
	 * later value, and because Store sits inside Retailer's parcel, the shift also corrupts the
	 * terminals and attendants read after it.
	 */
	private Store(Parcel in) {
		
		DId = in.readInt();
		DN = in.readString();
		PLZ = in.readString();
		ST = in.readString();
		TW = in.readString();
		CY = in.readString();
		PH = in.readString();
		FX = in.readString();
		EM = in.readString();
		MUDP = in.readInt();
	}
}

/*
 * Describes a retailer account (personal and address data, company, status, group membership and a
 * group master id) together with its lists of stores, terminals and store attendants, and passes
 * the whole tree through a Parcel. writeToParcel writes the scalar fields, then the three lists
 * via writeTypedList, then the group flag and id. The private Parcel constructor reads them back
 * in exactly that order, handing each list element to Store.CREATOR, Terminal.CREATOR or
 * StoreAttendant.CREATOR. Those nested classes must keep their own write and read orders in step,
 * or every field after the first mismatched list is misread.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Retailer implements Parcelable {

	/**
	 * PLZ is an int here, while Store keeps its postcode as a String.
	 */
	private int sex;
	private String FN;
	private String LN;
	private int PLZ;
	private String ST;
	private String TW;
	private String CY;
	private String EM;
	private String UN;
	private int STAT;
	private int CId;
	private String CN;
	/**
	 * The public constructor leaves the three lists null, and the getters return them as stored,
	 * so callers must handle null until a setter or the Parcel constructor fills them.
	 */
	private List<Store> STO;
	private List<Terminal> TER;
	private List<StoreAttendant> SA;
	private boolean ING;	
	private int GMId;
	
	/**
	 * Constructor
	 */
	public Retailer() {
		super();
		ING = false;
		GMId = 0;
	}	
	
	/**
	 * Constructor for parcelling
	 * @param in Parcel this is a part of
	 */
	private Retailer(Parcel in) {
		super();
		ING = false;
		GMId = 0;
		
		// Note: Order is important here
		sex = in.readInt();
		FN = in.readString();
		LN = in.readString();
		PLZ = in.readInt();
		ST = in.readString();
		TW = in.readString();
		CY = in.readString();
		EM = in.readString();
		UN = in.readString();
		STAT = in.readInt();
		CId = in.readInt();
		CN = in.readString();
		
		// In a freshly built object these fields are always null at this point, so empty lists are
		// created here because readTypedList fills an existing list instance.
		if (STO == null) {
			STO = new ArrayList<Store>();
		}
		in.readTypedList(STO, Store.CREATOR);
		
		if (TER == null) {
			TER = new ArrayList<Terminal>();
		}
		in.readTypedList(TER, Terminal.CREATOR);
		
		if (SA == null) {
			SA = new ArrayList<StoreAttendant>();
		}
		in.readTypedList(SA, StoreAttendant.CREATOR);
		
		
		// The boolean travels as a single byte written by writeByte, 1 for true and 0 for false;
		// any nonzero byte reads back as true.
		ING = in.readByte() != 0;		
		GMId = in.readInt();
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
	public String getFirstName() {
		return FN;
	}

	/** set the first name */
	public void setFirstName(String firstName) {
		this.FN = firstName;
	}

	/** get the last name */
	public String getLastName() {
		return LN;
	}

	/** set the last name */
	public void setLastName(String lastName) {
		this.LN = lastName;
	}

	/** get the postcode */
	public int getPLZ() {
		return PLZ;
	}

	/** set the postcode */
	public void setPLZ(int postcode) {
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

	/** get the username */
	public String getUsername() {
		return UN;
	}

	/** set the username */
	public void setUsername(String username) {
		this.UN = username;
	}

	/** get the status */
	public int getStatus() {
		return STAT;
	}

	/** set the status */
	public void setStatus(int status) {
		this.STAT = status;
	}

	/** get the company ID */
	public int getCompanyId() {
		return CId;
	}

	/** set the company ID */
	public void setCompanyId(int companyId) {
		this.CId = companyId;
	}

	/** get the company name */
	public String getCompanyName() {
		return CN;
	}

	/** set the company name */
	public void setCompanyName(String companyName) {
		this.CN = companyName;
	}
	
	/** get the List of stores */
	public List<Store> getStores() {
		return STO;
	}

	/** set the List of stores */
	public void setStores(List<Store> stores) {
		// The list is stored by reference, not copied, so later changes the caller makes to it
		// show up in this object.
		this.STO = stores;
	}

	/** get the List of terminals */
	public List<Terminal> getTerminals() {
		return TER;
	}

	/** set the List of terminals */
	public void setTerminals(List<Terminal> terminals) {
		this.TER = terminals;
	}

	/** get the List of store attendants */
	public List<StoreAttendant> getStoreAttendants() {
		return SA;
	}

	/** set the List of store attendants */
	public void setStoreAttendants(List<StoreAttendant> storeAttendants) {
		this.SA = storeAttendants;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Note: order is important
		dest.writeInt(sex);
		// Null strings become empty strings on the wire, so they are read back as "" instead of
		// null.
		dest.writeString(FN != null ? FN : "");
		dest.writeString(LN != null ? LN : "");
		dest.writeInt(PLZ);
		dest.writeString(ST != null ? ST : "");
		dest.writeString(TW != null ? TW : "");
		dest.writeString(CY != null ? CY : "");
		dest.writeString(EM != null ? EM : "");
		dest.writeString(UN != null ? UN : "");
		dest.writeInt(STAT);
		dest.writeInt(CId);
		dest.writeString(CN != null ? CN : "");
		// Null lists are written as empty lists, so a retailer parcelled with null stores comes
		// back with an empty, non-null list.
		dest.writeTypedList(STO != null ? STO : new ArrayList<Store>());
		dest.writeTypedList(TER != null ? TER : new ArrayList<Terminal>());
		dest.writeTypedList(SA != null ? SA : new ArrayList<StoreAttendant>());
		dest.writeByte((byte) (ING ? 1 : 0));
		dest.writeInt(GMId);
	}
	
	public static final Parcelable.Creator<Retailer> CREATOR = new Parcelable.Creator<Retailer>() {

		@Override
		public Retailer createFromParcel(Parcel source) {
			return new Retailer(source);
		}

		@Override
		public Retailer[] newArray(int size) {
			return new Retailer[size];
		}
		
	};
	
	public boolean isInGroup() {
		return ING;
	}
	
	public void setInGroup(boolean value) {
		ING = value;
	}
	
	public int getGroupMasterID() {
		return GMId;
	}
	
	public void setGroupMasterID(int id) {
		GMId = id;
	}
	
}

/*
 * Describes a payment terminal (id, ident number, type, department, name, an ETS value, status and
 * a registered flag) and carries it through a Parcel as an element of Retailer's terminal list.
 * Only the private Parcel constructor exists, so within this code instances come from CREATOR.
 * writeToParcel and that constructor share the field order TId, TIN, TT, DId, TN, ETS, STAT, REG.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Terminal implements Parcelable {
	
	private int TId;
	private String TIN;
	private int TT;
	private int DId;
	private String TN;
	private int ETS;
	private int STAT;
	/**
	 * REG is an int flag, not a boolean, so it is parcelled with writeInt and any value, not only
	 * 0 or 1, survives a round trip.
	 */
	private int REG;

	/** get terminal ID */
	public int getTerminalId() {
		return TId;
	}

	/** set terminal ID */
	public void setTerminalId(int terminalId) {
		this.TId = terminalId;
	}

	/** get terminal ident number */
	public String getTerminalIdentNumber() {
		return TIN;
	}

	/** set terminal ident number */
	public void setTerminalIdentNumber(String terminalIdentNumber) {
		this.TIN = terminalIdentNumber;
	}

	/** get terminal type */
	public int getTerminalType() {
		return TT;
	}

	/** set terminal type */
	public void setTerminalType(int terminalType) {
		this.TT = terminalType;
	}

	/** get terminal name */
	public String getTerminalName() {
		return TN;
	}

	/** set terminal name */
	public void setTerminalName(String terminalName) {
		this.TN = terminalName;
	}

	/** get the elvTypeStatus */
	public int getElvTypeStatus() {
		return ETS;
	}

	/** set the elvTypeStatus */
	public void setElvTypeStatus(int elvTypeStatus) {
		this.ETS = elvTypeStatus;
	}

	/** get the status */
	public int getStatus() {
		return STAT;
	}

	/** set the status */
	public void setStatus(int status) {
		this.STAT = status;
	}
	
	/** get the registered flag */
	public int getRegisteredFlag() {
		return REG;
	}

	/** set the registered flag */
	public void setRegisteredFlag(int registeredFlag) {
		this.REG = registeredFlag;
	}
	
	/** get the terminal department ID */
	public int getDepartmentID() {
		return DId;
	}
	
	/** set the terminal department ID*/
	public void setDepartmentId(int departmentId) {
		this.DId = departmentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(TId);
		// Only TIN and TN are strings; each null becomes "" on the wire and is read back as empty.
		dest.writeString(TIN != null ? TIN : "");
		dest.writeInt(TT);
		dest.writeInt(DId);
		dest.writeString(TN != null ? TN : "");
		dest.writeInt(ETS);
		dest.writeInt(STAT);		
		dest.writeInt(REG);
	}
	
	public static final Parcelable.Creator<Terminal> CREATOR = new Parcelable.Creator<Terminal>() {

		@Override
		public Terminal createFromParcel(Parcel in) {
			return new Terminal(in);
		}

		@Override
		public Terminal[] newArray(int size) {
			return new Terminal[size];
		}
		
	};
	
	
	/**
	 * Reads in the written order. Retailer reads attendants right after terminals, so a mismatch
	 * here also corrupts the attendant list.
	 */
	private Terminal(Parcel in) {
		TId = in.readInt();
		TIN = in.readString();
		TT = in.readInt();
		DId = in.readInt();
		TN = in.readString();
		ETS = in.readInt();
		STAT = in.readInt();
		REG = in.readInt();
	}
}

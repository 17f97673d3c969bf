/*
 * Holds an event title and code count, read through getters and passed as a Parcelable; the public
 * constructor gives an empty title and 0.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title of an event and the number of codes that make it complete.
 */
public class CityEventInfo implements Parcelable {

	private String ETI = "";
	private int ECC = 0;

	public String getEventTitle() {
		return ETI;
	}

	public int getEventCodeCount() {
		return ECC;
	}

	public CityEventInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null title is written as an empty string and comes back as one. The private
		// constructor must read the string and then the int, in this order.
		dest.writeString(ETI != null ? ETI : "");
		dest.writeInt(ECC);
	}

	public static final Parcelable.Creator<CityEventInfo> CREATOR = new Parcelable.Creator<CityEventInfo>() {
		public CityEventInfo createFromParcel(Parcel in) {
			return new CityEventInfo(in);
		}

		public CityEventInfo[] newArray(int size) {
			return new CityEventInfo[size];
		}
	};

	private CityEventInfo(Parcel in) {
		ETI = in.readString();
		ECC = in.readInt();
	}

}

/*
 * Carries an event id, an event type and a phone IMEI string through a Parcel. The only
 * constructor is the private Parcel one, so within this code instances come only from
 * CREATOR.createFromParcel. The read order EI, ET, PI must match writeToParcel.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class QCollectClientData implements Parcelable {
		
	private int EI = 0;
	private int ET = 0;
	private String PI = "";
	
	/**
	 * Constructor for parcelling
	 * @param in Parcel with data
	 */
	private QCollectClientData(Parcel in){
		EI = in.readInt();
		ET = in.readInt();
		PI = in.readString();
	}
	
	/** get event id */
	public int getEventId() {
		return EI;
	}

	/** set event id */
	public void setEventId(int eventId) {
		this.EI = eventId;
	}

	/** get event type */
	public int getEventType() {
		return ET;
	}

	/** set event type */
	public void setEventType(int eventType) {
		this.ET = eventType;
	}

	/** get phone imei */
	public String getPhoneImei() {
		return PI;
	}

	/** set event phone Imei */
	public void setPhoneImei(String phoneImei) {
		this.PI = phoneImei;
	}

	/**
	 * Write everything to a parcel
	 * @param out Parcel to write data to
	 * @param flags Flags for parcelling
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// PI is written without a null check. Parcel.writeString records null, so a null IMEI is
		// read back as null, unlike the other classes here, which substitute an empty string.
		out.writeInt(EI);
		out.writeInt(ET);
		out.writeString(PI);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
     * Creates instances of this class from a parcel
     */
	public static final Parcelable.Creator<QCollectClientData> CREATOR  = new Parcelable.Creator<QCollectClientData>()
			{ 
				public QCollectClientData createFromParcel(Parcel in) {
					return new QCollectClientData(in);
				}

				public QCollectClientData[] newArray(int size) {
					return new QCollectClientData[size];
				} 
			};
}

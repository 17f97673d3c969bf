/*
 * Holds an audio event answer, read through getters and passed between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order, since the
 * parcel holds no names.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

import de.fensario.qcontrol.data.AudioEventActions;
import de.fensario.qcontrol.data.AudioEventPhoneScannedCode;

import java.util.ArrayList;
import java.util.List;

public class AudioEventResponse implements Parcelable {

	private RequestResult RR = new RequestResult();
	private String AEA = AudioEventActions.UNDEFINED.name();
	private int EI = 0;
	private int CI = 0;
	private CityEventInfo AEI = new CityEventInfo();
	private int PCC = 0;
	private List<AudioEventPhoneScannedCode> PSC = null;

	public CityEventInfo getAudioEventInfo() {
		return AEI;
	}

	public RequestResult getRequestResults() {
		return RR;
	}

	public String getAudioEventAction() {
		return AEA;
	}

	public int getEventId() {
		return EI;
	}

	public int getCodeId() {
		return CI;
	}

	public int getPhoneCodeCount() {
		return PCC;
	}

	public List<AudioEventPhoneScannedCode> getPhoneScannedCodes() {
		return PSC;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are written as defaults: a new RequestResult or CityEventInfo, an empty action
		// string, an empty list. A null field therefore comes back as that default, not as null.
		dest.writeParcelable(RR != null ? RR : new RequestResult(), 0);
		dest.writeString(AEA != null ? AEA : "");
		dest.writeInt(EI);
		dest.writeInt(CI);
		dest.writeParcelable(AEI != null ? AEI : new CityEventInfo(), 0);
		dest.writeInt(PCC);
		// The elements are read back through AudioEventPhoneScannedCode.CREATOR in the
		// constructor.
		dest.writeTypedList(PSC != null ? PSC : new ArrayList<AudioEventPhoneScannedCode>());
	}

	public static final Parcelable.Creator<AudioEventResponse> CREATOR = new Parcelable.Creator<AudioEventResponse>() {
		public AudioEventResponse createFromParcel(Parcel in) {
			return new AudioEventResponse(in);
		}

		public AudioEventResponse[] newArray(int size) {
			return new AudioEventResponse[size];
		}
	};

	/**
	 * Reached only through CREATOR.
	 */
	private AudioEventResponse(Parcel in) {
		RR = in.readParcelable(RequestResult.class.getClassLoader());
		AEA = in.readString();
		EI = in.readInt();
		CI = in.readInt();
		AEI = in.readParcelable(CityEventInfo.class.getClassLoader());
		PCC = in.readInt();
		// Starts from a fresh list, so after unparcelling getPhoneScannedCodes returns a list,
		// empty if none were written.
		PSC = new ArrayList<AudioEventPhoneScannedCode>();
		in.readTypedList(PSC, AudioEventPhoneScannedCode.CREATOR);
	}

}

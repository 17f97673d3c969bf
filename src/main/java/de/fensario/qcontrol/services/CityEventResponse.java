/*
 * Carries one city-event reply between Android components as a Parcelable. It holds a nested
 * RequestResult and CityEventInfo, the event and code ids, a QR code string, a phone code count, a
 * list of phone-scanned codes and a confirmation code. Callers fill it through the setters.
 * writeToParcel and the private Parcel constructor must keep the same field order: result, action,
 * event id, code id, QR string, event info, count, scanned-code list, confirmation code. Adding,
 * removing or reordering a field on one side without the other shifts every later read.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

import de.fensario.qcontrol.data.CityEventActions;
import de.fensario.qcontrol.data.CityEventPhoneScannedCode;

import java.util.ArrayList;
import java.util.List;

public class CityEventResponse implements Parcelable {

	/**
	 * Defaults are empty strings, zeros, the UNDEFINED action name and empty nested objects. Only
	 * the scanned-code list starts null, and both writeToParcel and the Parcel constructor handle
	 * that case.
	 */
	private RequestResult RR = new RequestResult();
	private String CEA = CityEventActions.UNDEFINED.name();
	private int EI = 0;
	private int CI = 0;
	private String QRC = "";
	private CityEventInfo CEI = new CityEventInfo();
	private int PCC = 0;
	private List<CityEventPhoneScannedCode> PSC = null;
	private String ECC = "";

	public CityEventInfo getCityEventInfo() {
		return CEI;
	}

	public RequestResult getRequestResults() {
		return RR;
	}

	public String getCityEventAction() {
		return CEA;
	}

	public String getQRCodeString() {
		return QRC;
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

	public List<CityEventPhoneScannedCode> getPhoneScannedCodes() {
		return PSC;
	}

	public String getEventConfirmationCode() {
		return ECC;
	}

	public void setCityEventInfo(CityEventInfo info) {
		CEI = info;
	}

	public void setRequestResult(RequestResult RR) {
		this.RR = RR;
	}

	public void setCityEventAction(String CEA) {
		this.CEA = CEA;
	}

	public void setQRCodeString(String QRC) {
		this.QRC = QRC;
	}

	public void setEventId(int EI) {
		this.EI = EI;
	}

	public void setCodeId(int CI) {
		this.CI = CI;
	}

	public void setPhoneCodeCount(int count) {
		PCC = count;
	}

	public void setPhoneScannedCodes(List<CityEventPhoneScannedCode> PSC) {
		this.PSC = PSC;
	}

	public void setEventConfirmationCode(String ECC) {
		this.ECC = ECC;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null nested result is written as a fresh RequestResult, so the reader always finds a
		// parcelable in this slot. The same pattern turns an unset action into "".
		dest.writeParcelable(RR != null ? RR : new RequestResult(), 0);
		dest.writeString(CEA != null ? CEA : "");
		dest.writeInt(EI);
		dest.writeInt(CI);
		dest.writeString(QRC);
		dest.writeParcelable(CEI != null ? CEI : new CityEventInfo(), 0);
		dest.writeInt(PCC);
		// A null list is sent as an empty one, so after a round trip getPhoneScannedCodes returns
		// an empty list rather than null.
		dest.writeTypedList(PSC != null ? PSC : new ArrayList<CityEventPhoneScannedCode>());
		dest.writeString(ECC);
	}

	public static final Parcelable.Creator<CityEventResponse> CREATOR = new Parcelable.Creator<CityEventResponse>() {
		public CityEventResponse createFromParcel(Parcel in) {
			return new CityEventResponse(in);
		}

		public CityEventResponse[] newArray(int size) {
			return new CityEventResponse[size];
		}
	};

	private CityEventResponse(Parcel in) {
		RR = in.readParcelable(RequestResult.class.getClassLoader());
		CEA = in.readString();
		EI = in.readInt();
		CI = in.readInt();
		QRC = in.readString();
		CEI = in.readParcelable(RequestResult.class.getClassLoader());
		PCC = in.readInt();
		// The field initializer has already set the list to null, so this creates the list that
		// readTypedList then fills in place.
		if (PSC == null) {
			PSC = new ArrayList<CityEventPhoneScannedCode>();
		}
		in.readTypedList(PSC, CityEventPhoneScannedCode.CREATOR);
		ECC = in.readString();
	}

}

/*
 * Holds the fields of a city event request, each preset to a default until its setter replaces it:
 * 0, a new ClientInfo, CityEventActions.UNDEFINED by name, or an empty CityEventRegisterData. Only
 * setters are offered.
 */
package de.fensario.qcontrol.services;

import de.fensario.qcontrol.data.CityEventActions;
import de.fensario.qcontrol.data.ClientInfo;

public class CityEventRequest {

	private int TT = 0;
	private ClientInfo CIN = new ClientInfo();
	private String CEA = CityEventActions.UNDEFINED.name();
	private int CI = 0;
	private int EI = 0;
	private CityEventRegisterData ERD = new CityEventRegisterData();

	public void setClientInfo(ClientInfo CIN) {
		this.CIN = CIN;
	}

	public void setCityEventAction(String CEA) {
		this.CEA = CEA;
	}

	public void setCodeId(int CI) {
		this.CI = CI;
	}

	public void setEventId(int EI) {
		this.EI = EI;
	}

	/**
	 * Also accepts an AudioEventRegisterData, which extends CityEventRegisterData.
	 */
	public void setEventRegistrationData(CityEventRegisterData ERD) {
		this.ERD = ERD;
	}

	public void setTransactionType(int TT) {
		this.TT = TT;
	}

}

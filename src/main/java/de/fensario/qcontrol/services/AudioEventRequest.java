/*
 * Holds the fields of an audio event request, each preset to a default until its setter replaces
 * it: 0, a new ClientInfo, AudioEventActions.UNDEFINED by name, or an empty
 * AudioEventRegisterData. There are no getters.
 */
package de.fensario.qcontrol.services;

import de.fensario.qcontrol.data.AudioEventActions;
import de.fensario.qcontrol.data.ClientInfo;

public class AudioEventRequest {

	private int TT = 0;
	private ClientInfo CIN = new ClientInfo();
	/**
	 * Kept as the enum constant's name, a String.
	 */
	private String AEA = AudioEventActions.UNDEFINED.name();
	private int CI = 0;
	private int EI = 0;
	private AudioEventRegisterData ERD = new AudioEventRegisterData();

	public void setClientInfo(ClientInfo CIN) {
		this.CIN = CIN;
	}

	public void setAudioEventAction(String AEA) {
		this.AEA = AEA;
	}

	public void setCodeId(int CI) {
		this.CI = CI;
	}

	public void setEventId(int EI) {
		this.EI = EI;
	}

	public void setEventRegistrationData(AudioEventRegisterData ERD) {
		this.ERD = ERD;
	}

	public void setTransactionType(int TT) {
		this.TT = TT;
	}

}

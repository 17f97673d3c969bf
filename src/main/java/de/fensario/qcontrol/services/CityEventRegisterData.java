/*
 * Registration details set through five setters with no getters; the strings start empty and the
 * type at 0. AudioEventRegisterData extends it.
 */
package de.fensario.qcontrol.services;

public class CityEventRegisterData {

	private String FN = "";
	private String LN = "";
	private String PI = "";
	private String UE = "";
	private int CT = 0;

	public void setFirstname(String FN) {
		this.FN = FN;
	}

	public void setLastname(String LN) {
		this.LN = LN;
	}

	public void setPhoneImei(String PI) {
		this.PI = PI;
	}

	public void setUserEmail(String UE) {
		this.UE = UE;
	}

	public void setConsumerType(int CT) {
		this.CT = CT;
	}

}

package de.fensario.qcontrol.services;

/**
 * The registration data of an audio event request: those of a city event, where the consumer type
 * is called customer type.
 */
public class AudioEventRegisterData extends CityEventRegisterData {

	public void setCustomerType(int CT) {
		setConsumerType(CT);
	}

}

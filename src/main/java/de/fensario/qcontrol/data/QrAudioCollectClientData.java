/*
 * Plain holder for an event id, an event type, a phone IMEI and a transaction type: the fields of
 * QCollectClientData plus TT, but with no parcelling support.
 */
package de.fensario.qcontrol.data;

public class QrAudioCollectClientData {
	
	private int EI;
	private int ET;
	private String PI;
	private int TT;
	
	/**
	 * Constructor 
	 */
	public QrAudioCollectClientData() {
		EI = 0;
		ET = 0;
		PI = "";
		// Defaults the transaction type to AUDIO_EVENT, whose id is 9; setTransactionType can
		// replace it with any int without a check.
		TT = QrTransactionType.AUDIO_EVENT.getId();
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
	
	/** get transaction type */
	public int getTransactionType() {
		return TT;
	}

	/** set transaction type */
	public void setTransactionType(int transactionType) {
		this.TT = transactionType;
	}

}

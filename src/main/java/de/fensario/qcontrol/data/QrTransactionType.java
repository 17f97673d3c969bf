/*
 * Maps transaction kinds to fixed integer ids, which are not contiguous: 0 to 5, then 9 for
 * AUDIO_EVENT.
 */
package de.fensario.qcontrol.data;

/**
 * Enum types for different transaction types
 *
 */
public enum QrTransactionType {
	UNDEFINED(0),
	WINDOW_SHOPPING(1),
	INSTORE_PAYMENT(2),
	GASTRO_PAYMENT(3),
	TICKET_PAYMENT(4),
	GOLF_PAYMENT(5),
	AUDIO_EVENT(9);
		
	private final int id;
	
	/**
	 * Constructor
	 * @param id ID for type
	 */
	private QrTransactionType(int id) {
		this.id = id;
	}
	
	/**
	 * Get the ID for a type
	 * @return ID of type
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Method to return the correct transaction type according to a given ID. Should return Undefined if no correct ID
	 * @param id ID to determine type
	 * @return Correct type
	 */
	public static QrTransactionType fromId(int id) {
		// Linear scan that returns the first constant with a matching id. An unknown id such as 7
		// falls through to UNDEFINED, as does 0.
		for (int i = 0; i < QrTransactionType.values().length; i++) {
			if (QrTransactionType.values()[i].getId() == id) {
				return QrTransactionType.values()[i];
			}
		}
		return QrTransactionType.UNDEFINED;
	}
	
	public static int getMaxTransactionTypeValue() {
		// The highest id of the declared constants (9), not their count, as the ids are not contiguous.
		int max = 0;
		for (QrTransactionType type : QrTransactionType.values()) {
			max = Math.max(max, type.getId());
		}
		return max;
	}
}

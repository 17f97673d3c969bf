/*
 * Maps voucher kinds to the contiguous ids 0 to 3.
 */
package de.fensario.qcontrol.data;

public enum VoucherTypes {

	UNDEFINED(0),
	VOUCHER(1),
	LIMITED_VOUCHER(2),
	RETAILER_GROUP_VOUCHER(3);
	
	private final int id;
	
	/**
	 * Constructor
	 * @param id ID for type
	 */
	private VoucherTypes(int id) {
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
	 * Method to return the correct voucher type according to a given ID. Should return Undefined if no correct ID
	 * @param id ID to determine type
	 * @return Correct type
	 */
	public static VoucherTypes fromId(int id) {
		// Linear scan over the constants that returns the first one with a matching id. Any other
		// id, such as 4 or -1, returns UNDEFINED, which is also the result for 0.
		for (int i = 0; i < VoucherTypes.values().length; i++) {
			if (VoucherTypes.values()[i].getId() == id) {
				return VoucherTypes.values()[i];
			}
		}
		return VoucherTypes.UNDEFINED;
	}
	
}

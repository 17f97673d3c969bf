/*
 * Plain holder for a retailer login transaction: transaction id, creation time, the login and the
 * value from getPasswordHash. Each starts as "", so unset getters return empty text rather than
 * null.
 */
package de.fensario.qcontrol.services;

public class RegisterRetailerTransaction {

	private String TId = "";
	private String CT = "";
	private String RL = "";
	private String PH = "";

	public String getRetailerLogin() {
		return RL;
	}

	public String getPasswordHash() {
		return PH;
	}

	public String getCreateTime() {
		return CT;
	}

	public String getTransactionId() {
		return TId;
	}

	public void setRetailerLogin(String retailerLogin) {
		RL = retailerLogin;
	}

	public void setPasswordHash(String passwordHash) {
		PH = passwordHash;
	}

	public void setTransactionId(String transactionId) {
		TId = transactionId;
	}

	public void setCreationTime(String gmtCreationTime) {
		CT = gmtCreationTime;
	}

}

/*
 * Plain holder for a retailer-registration request: client info, create time, the registration
 * transaction string, a transaction id and the value exposed through getEmail and setEmail. Each
 * field starts null until set, and the class is not Parcelable.
 */
package de.fensario.qcontrol.services;

import de.fensario.qcontrol.data.ClientInfo;

public class RegisterRetailerRequest {

	private ClientInfo CI;
	private String CT;
	private String RRT;
	private String TId;
	private String UN;

	public String getTransactionID() {
		return TId;
	}

	public void setTransactionID(String TID) {
		TId = TID;
	}

	public String getCreateTime() {
		return CT;
	}

	public void setCreateTime(String CT) {
		this.CT = CT;
	}

	public ClientInfo getClientInfo() {
		return CI;
	}

	public void setClientInfo(ClientInfo CI) {
		this.CI = CI;
	}

	public String getRegisterRetailerTransaction() {
		return RRT;
	}

	public void setRegisterRetailerTransaction(String RRT) {
		this.RRT = RRT;
	}

	public String getEmail() {
		return UN;
	}

	public void setEmail(String email) {
		UN = email;
	}

}

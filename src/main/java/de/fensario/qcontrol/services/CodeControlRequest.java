/*
 * Plain holder for a code-control request: transaction type, confirmation code, company id, a VT
 * value, client info and action name, with getters and setters and no parcelling. Type and VT
 * start at the id of their UNDEFINED enum constant and the action at the UNDEFINED name, so unset
 * values stay recognisable.
 */
package de.fensario.qcontrol.services;

import de.fensario.qcontrol.data.ClientInfo;
import de.fensario.qcontrol.data.CodeControlActions;
import de.fensario.qcontrol.data.QrTransactionType;
import de.fensario.qcontrol.data.VoucherTypes;

public class CodeControlRequest {

	private int TT = QrTransactionType.UNDEFINED.getId();
	private String CC = "";
	private int CId = 0;
	private int VT = VoucherTypes.UNDEFINED.getId();
	private ClientInfo CIN = new ClientInfo();
	private String CCA = CodeControlActions.UNDEFINED.name();

	public String getConfirmationCode() {
		return CC;
	}

	public ClientInfo getClientInfo() {
		return CIN;
	}

	public String getCodeControlAction() {
		return CCA;
	}

	public int getTransactionType() {
		return TT;
	}

	public int getCompanyId() {
		return CId;
	}

	public void setConfirmationCode(String orderConfirmationCode) {
		CC = orderConfirmationCode;
	}

	public void setClientInfo(ClientInfo cin) {
		CIN = cin;
	}

	public void setCodeControlAction(String controlAction) {
		CCA = controlAction;
	}

	public void setTransactionType(int TT) {
		this.TT = TT;
	}

	public void setCompanyId(int CId) {
		this.CId = CId;
	}

	public int getVT() {
		return VT;
	}

	public void setVT(int vT) {
		VT = vT;
	}

}

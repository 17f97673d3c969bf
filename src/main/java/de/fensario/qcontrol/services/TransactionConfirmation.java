/*
 * Plain holder for a transaction confirmation: transaction id, int type, create time, a code id
 * kept as a string, phone IMEI, a transaction PIN hash and the chosen PaymentOption. Strings start
 * as "" and the type as 0. The payment choice starts null, so getPaymentChoice returns null until
 * setPaymentChoice runs.
 */
package de.fensario.qcontrol.services;

import de.fensario.qcontrol.data.PaymentOption;

public class TransactionConfirmation {
	private String TId = "";
	private int TT = 0;
	private String TCT = "";
	private String CId = "";
	private String PI = "";
	private String TPH = "";
	private PaymentOption PO = null;

	public PaymentOption getPaymentChoice() {
		return PO;
	}

	public String getPhoneImei() {
		return PI;
	}

	public String getTransactionId() {
		return TId;
	}

	public int getTransactionType() {
		return TT;
	}

	public String getTransactionPinHash() {
		return TPH;
	}

	public String getTransactionCreateTime() {
		return TCT;
	}

	public String getCodeId() {
		return CId;
	}

	public void setCodeId(String codeID) {
		CId = codeID;
	}

	public void setPhoneImei(String phoneImei) {
		PI = phoneImei;
	}

	public void setTransactionId(String transactionId) {
		TId = transactionId;
	}

	public void setTransactionType(int transactionType) {
		TT = transactionType;
	}

	public void setTransactionPinHash(String trxPinHash) {
		TPH = trxPinHash;
	}

	public void setTransactionCreateTime(String trxcreateTime) {
		TCT = trxcreateTime;
	}

	public void setPaymentChoice(PaymentOption paymentChoice) {
		PO = paymentChoice;
	}
}

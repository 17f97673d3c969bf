/*
 * Plain holder for a use date and an amount used, both strings; the constructor starts them as
 * empty, so the getters return "" until set.
 */
package de.fensario.qcontrol.data;

public class VoucherUsage {
	private String UD;
	private String AU;

	/**
	 * Constructor
	 */
	public VoucherUsage() {
		UD = "";
		AU = "";
	}

	/* Getters */

	public String getUseDate() {
		return UD;
	}

	public String getAmountUsed() {
		return AU;
	}

	/* Setters */

	public void setUseDate(String useDate) {
		this.UD = useDate;
	}

	public void setAmountUsed(String amountUsed) {
		this.AU = amountUsed;
	}

}

/*
 * Pairs a payment type number with a name; the no-argument constructor leaves the name null and
 * the type 0 until the setters fill them.
 */
package de.fensario.qcontrol.data;

public class PaymentOption {
	
	private String N;
    private int PT;
    
    /**
     * Constructor
     */
    public PaymentOption(int paymentType, String name) {
    	super();
    	this.PT = paymentType;
    	this.N = name;
    }
    
    /**
     * Constructor
     */
    public PaymentOption() {
    	super();
    }
    
    public String getN() { return N; }
    public int getPT() { return PT;   } 	
    
    public void setN(String name) { this.N = name;   } 
    public void setPT(int type) { this.PT = type;   } 
    
}

/*
 * Holds one ordered product line (ids, name, quantity, price, colour, size and a total, with price
 * and total kept as strings) and carries it between Android components through a Parcel.
 * writeToParcel and the private Parcel constructor handle the same eight fields in the same order:
 * CI, PId, PP, PN, PQ, PC, PS, TA. CREATOR is what the platform calls to rebuild an instance from
 * that Parcel.
 */
package de.fensario.qcontrol.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderedItem implements Parcelable {

	/**
	 * All fields start as 0 or the empty string, so on an instance from the public constructor a
	 * getter returns null only after a setter has stored null.
	 */
	private int CI = 0;
    private int PId = 0;
    private String PP = "";
    private String PN = "";
    private int PQ = 0;
    private String PC = "";
    private String PS = "";
    private String TA = "";
    
    /**
     * Constructor
     */
    public OrderedItem() {
    	super();
    }
    
    /**
     * Parcelling constructor
     * @param in Parcelled data
     */
    private OrderedItem(Parcel in) {
    	// Reads must mirror writeToParcel exactly. Swapping two reads of the same kind silently
    	// exchanges values, and swapping an int read with a string read misreads every later
    	// field.
    	CI = in.readInt();
    	PId = in.readInt();
    	PP = in.readString();
    	PN = in.readString();
    	PQ = in.readInt();
    	PC = in.readString();
    	PS = in.readString();
    	TA = in.readString();
    }
    
    /** Getter Methods **/
    public int getProductId() { return PId; }   
    public String getProductPrice() { return PP;  }
    public String getProductName() {  return PN;   }	
    public int getQuantity() {  return PQ;   } 	
    public String getProductColor() { return PC;   }	
    public String getProductSize() {	 return PS; }
    public int getCodeID() {	 return CI; }
    public String getTotalAmount() {	 return TA; }    
	
    /** Setter Methods **/
    public void setQuantity(int quantity) { PQ = quantity; }
	public void setProductColor(String productColor) { PC = productColor; }	
	public void setProductName(String productName) {  PN = productName; }	
	public void setProductId(int productId) { PId = productId; }
    public void setProductPrice(String productPrice) {  PP = productPrice;   }
    public void setProductSize(String productSize) { PS = productSize;   }	 
    public void setCodeID(int codeID) { CI = codeID;   }	 
    public void setTotalAmount(String totalAmount) { TA = totalAmount;   }
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Method to write to a parcel 
	 * @param dest Parcel to be destination of the data
	 * @param flags Flags for Parcelling
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CI);
		dest.writeInt(PId);
		// A null string is written as empty, so a field set to null comes back as "" after a round
		// trip.
		dest.writeString(PP != null ? PP : "");
		dest.writeString(PN != null ? PN : "");		
		dest.writeInt(PQ);
		dest.writeString(PC != null ? PC : "");			
		dest.writeString(PS != null ? PS : "");			
		dest.writeString(TA != null ? TA : "");			
	}
	
	/**
     * Creates instances of this class from a parcel
     */
	public static final Parcelable.Creator<OrderedItem> CREATOR  = new Parcelable.Creator<OrderedItem>()
			{ 
				public OrderedItem createFromParcel(Parcel in) {
					return new OrderedItem(in);
				}

				public OrderedItem[] newArray(int size) {
					return new OrderedItem[size];
				} 
			};

}

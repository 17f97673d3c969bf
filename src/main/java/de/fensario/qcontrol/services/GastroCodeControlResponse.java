/*
 * Parcelable order reply for a gastro code check that wraps a CodeControlResponse. It adds company
 * id and name, currency, order total, item count and a list of OrderedItem. writeToParcel writes
 * the company fields, then the nested response, then the typed list. The private constructor reads
 * in that exact order, so any new field must go at the same position on both sides.
 */
package de.fensario.qcontrol.services;

import android.os.Parcel;
import android.os.Parcelable;

import de.fensario.qcontrol.data.OrderedItem;

import java.util.ArrayList;
import java.util.List;

public class GastroCodeControlResponse extends BaseCodeResponse implements Parcelable {

	private CodeControlResponse CCR = new CodeControlResponse();
	private int CId = 0;
	private String CN = "";
	private String CUR = "";
	private String OT = "";
	private int TI = 0;
	private List<OrderedItem> OI = new ArrayList<OrderedItem>();

	public CodeControlResponse getCodeControlResponse() {
		return CCR;
	}

	public int getCompanyId() {
		return CId;
	}

	public String getCompanyName() {
		return CN;
	}

	public String getOrderTotal() {
		return OT;
	}

	public int getTotalItems() {
		return TI;
	}

	public List<OrderedItem> getOrderedItems() {
		return OI;
	}

	public String getCurrency() {
		return CUR;
	}

	public void setCodeControlResponse(CodeControlResponse CCR) {
		this.CCR = CCR;
	}

	public void setCompanyId(int CId) {
		this.CId = CId;
	}

	public void setCompanyName(String CN) {
		this.CN = CN;
	}

	public void setOrderTotal(String OT) {
		this.OT = OT;
	}

	public void setTotalItems(int TI) {
		this.TI = TI;
	}

	public void setOrderedItems(List<OrderedItem> OI) {
		this.OI = OI;
	}

	public void setCurrency(String CUR) {
		this.CUR = CUR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CId);
		dest.writeString(CN != null ? CN : "");
		dest.writeString(CUR != null ? CUR : "");
		dest.writeString(OT != null ? OT : "");
		dest.writeInt(TI);
		// A missing nested response or list is replaced by an empty one, so the reader always
		// finds data in these slots. After a round trip getOrderedItems comes back as a list,
		// never null.
		dest.writeParcelable(CCR != null ? CCR : new CodeControlResponse(), 0);
		dest.writeTypedList(OI != null ? OI : new ArrayList<OrderedItem>());
	}

	public static final Parcelable.Creator<GastroCodeControlResponse> CREATOR = new Parcelable.Creator<GastroCodeControlResponse>() {
		public GastroCodeControlResponse createFromParcel(Parcel in) {
			return new GastroCodeControlResponse(in);
		}

		public GastroCodeControlResponse[] newArray(int size) {
			return new GastroCodeControlResponse[size];
		}
	};

	private GastroCodeControlResponse(Parcel in) {
		CId = in.readInt();
		CN = in.readString();
		CUR = in.readString();
		OT = in.readString();
		TI = in.readInt();
		CCR = in.readParcelable(CodeControlResponse.class.getClassLoader());
		// The field initializer has already created an empty list, so readTypedList fills that
		// list in place. The check covers the case where the declaration no longer creates one.
		if (OI == null) {
			OI = new ArrayList<OrderedItem>();
		}
		in.readTypedList(OI, OrderedItem.CREATOR);
	}

}

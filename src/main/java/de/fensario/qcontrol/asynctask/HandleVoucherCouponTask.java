/*
 * Does the same for voucher codes: posts a code check to the voucher code control service and
 * reports the result through a Handler. onPreExecute builds a CodeControlRequest, including the
 * voucher type, and serializes it to JSON. doInBackground sends it Base64-encoded as the "data"
 * field and decodes the reply as a TicketCodeControlResponse. onPostExecute turns the outcome into
 * OKIDOKI, NETWORK_ERROR or ERROR. The steps share json, networkError and bcr and must run in that
 * order.
 */
package de.fensario.qcontrol.asynctask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import de.fensario.qcontrol.QControl;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.conn.HttpClient;
import de.fensario.qcontrol.conn.UrlStore;
import de.fensario.qcontrol.data.ClientInfo;
import de.fensario.qcontrol.data.CodeControlActions;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.BaseCodeResponse;
import de.fensario.qcontrol.services.CodeControlRequest;
import de.fensario.qcontrol.services.TicketCodeControlResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Verarbeitet das vom User eingegebene Coupon
 */
public class HandleVoucherCouponTask extends BaseRequestTask {
	private String json;
	/**
	 * True only after a failed fetch or an exception; a rejected code leaves it false.
	 */
	private Boolean networkError = false;
	private Handler h;
	private String code;
	int companyId;
	int voucherType;
	CodeControlActions codeControlAction;
	int transactionType;
	/**
	 * Holds the decoded reply even when it is not "OK", so onPostExecute can attach it to the
	 * ERROR message.
	 */
	BaseCodeResponse bcr;

	public HandleVoucherCouponTask(Handler h, String code, int transactionType,
			CodeControlActions cca, int companyId, int voucherType) {
		this.h = h;
		this.code = code;
		this.companyId = companyId;
		this.codeControlAction = cca;
		this.transactionType = transactionType;
		this.voucherType = voucherType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Baue Model (CodeControlRequest)

		CodeControlRequest ccr = new CodeControlRequest();
		ccr.setClientInfo(new ClientInfo());
		ccr.setCodeControlAction(this.codeControlAction.name());
		ccr.setCompanyId(this.companyId);
		ccr.setConfirmationCode(this.code);
		ccr.setTransactionType(this.transactionType);
		// The voucher type is sent as the VT field.
		ccr.setVT(this.voucherType);
		// Baue JSON
		Gson gson = new Gson();
		json = gson.toJson(ccr);
	}

	@Override
	protected BaseCodeResponse doInBackground(Void... params) {

		try {
			// Fertige die Msg an
			List<NameValuePair> newl = new ArrayList<NameValuePair>();
			if (QControl.debug) {
				Log.i("CCR", json);
			}
			newl.add(new BasicNameValuePair("data", Crypto.base64EncodeString(
					json, true)));
			// Versende die Daten
			HttpClient mhc = HttpClient.getInstance(false);
			bcr = null;
			// A false return means the page could not be fetched, which counts as a network error.
			if (mhc.fetchPageContent(
					UrlStore.GO4Q_VOUCHERCODECONTROL, newl)) {
				bcr = mhc.getEncObject(TicketCodeControlResponse.class);

				// Alles Ok?
				if (bcr != null
						&& ((TicketCodeControlResponse) bcr)
								.getCodeControlResponse().getTransactionResult()
								.equals("OK")) {
					return bcr;
				} else {
					return null;
				}
			} else {
				networkError = true;
				return null;
			}
		} catch (Exception ex) {
			networkError = true;
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseCodeResponse result) {
		if (result != null) {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			b.putParcelable("codeControlResponse",
					(TicketCodeControlResponse) result);
			msg.setData(b);
			msg.what = R.id.OKIDOKI;
			h.sendMessage(msg);
		} else if (networkError) {
			h.sendEmptyMessage(R.id.NETWORK_ERROR);
		} else {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			b.putParcelable("codeControlResponse",
					(TicketCodeControlResponse) bcr);
			msg.setData(b);
			msg.what = R.id.ERROR;
			h.sendMessage(msg);
		}
	}

	/**
	 * Replaces the receiver; results reach the new handler only if this runs before onPostExecute.
	 */
	public void attach(Handler h) {
		this.h = h;
	}
}

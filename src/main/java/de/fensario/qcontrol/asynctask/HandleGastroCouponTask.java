/*
 * Sends a code-control action, with a confirmation code and company id, to the gastro code-control
 * endpoint and reports back through a Handler. onPreExecute builds codeControlRequest and its
 * JSON. doInBackground posts the request. When a CONFIRM is refused with "NOK" and ST 5, it reuses
 * the same request object to send CANCEL_CONFIRM and then CONFIRM again, stopping at the first
 * step that fails. onPostExecute sends OKIDOKI with the parsed reply, NETWORK_ERROR, or ERROR with
 * whatever bcr last held.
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
import de.fensario.qcontrol.data.QrTransactionType;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.BaseCodeResponse;
import de.fensario.qcontrol.services.CodeControlRequest;
import de.fensario.qcontrol.services.GastroCodeControlResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HandleGastroCouponTask extends
		BaseRequestTask {
	private String code;
	private Handler h;
	private Boolean networkError = false;
	private String json;
	/**
	 * Kept as a field so the retry path can change only the action and re-serialize, keeping the
	 * company id, code and transaction type.
	 */
	CodeControlRequest codeControlRequest;
	/**
	 * Holds the last parsed reply across all attempts. Each attempt resets it to null first, so
	 * after a failed retry it is the reply of the last step reached, or null if that step could
	 * not be read.
	 */
	BaseCodeResponse bcr;
	CodeControlActions codeControlAction;
	int companyId;

	public HandleGastroCouponTask(Handler h, String code, CodeControlActions cca, int companyId ) {
		this.h = h;
		this.code = code;
		this.companyId = companyId;
		this.codeControlAction = cca;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		codeControlRequest = new CodeControlRequest();
		codeControlRequest.setClientInfo(new ClientInfo());
		codeControlRequest.setCodeControlAction(codeControlAction.name());
		codeControlRequest.setCompanyId(companyId);
		codeControlRequest.setConfirmationCode(code);
		codeControlRequest
				.setTransactionType(QrTransactionType.GASTRO_PAYMENT.getId());

		json = new Gson().toJson(codeControlRequest);
	}

	@Override
	protected BaseCodeResponse doInBackground(Void...arg0) {
		try {
			List<NameValuePair> newl = new ArrayList<NameValuePair>();

			if (QControl.debug)
				Log.i("CodeControlRequest", json);

			newl.add(new BasicNameValuePair("data", Crypto.base64EncodeString(
					json, true)));

			HttpClient mhc = HttpClient.getInstance(false);
			bcr = null;
			if (mhc.fetchPageContent(
					UrlStore.GO4Q_GASTROCODECONTROL, newl)) {
				bcr = mhc.getEncObject(GastroCodeControlResponse.class);
				if (bcr != null
						&& ((GastroCodeControlResponse) bcr).getCodeControlResponse()
								.getTransactionResult().equals("OK")) {
					// Success on the first attempt returns the reply itself, so onPostExecute can
					// parcel it.
					return bcr;
				} else if (bcr != null
						&& ((GastroCodeControlResponse) bcr).getCodeControlResponse()
								.getTransactionResult().equals("NOK")
						&& ((GastroCodeControlResponse) bcr)
								.getCodeControlResponse().getST() == 5
						&& codeControlAction.getId() == CodeControlActions.CONFIRM
								.getId()) {
					// try to cancel
					codeControlRequest
							.setCodeControlAction(CodeControlActions.CANCEL_CONFIRM
									.name());

					json = new Gson().toJson(codeControlRequest);
					// try cancel
					List<NameValuePair> newl1 = new ArrayList<NameValuePair>();

					if (QControl.debug)
						Log.i("CodeControlRequest (Cancel_Confirm)", json);

					newl1.add(new BasicNameValuePair("data", Crypto
							.base64EncodeString(json, true)));

					HttpClient mhc1 = HttpClient.getInstance(false);
					bcr = null;
					// If the cancel post itself fails, networkError is not set, so the caller gets
					// ERROR with a null reply rather than NETWORK_ERROR.
					if (mhc1.fetchPageContent(
							UrlStore.GO4Q_GASTROCODECONTROL, newl1)) {
						bcr = mhc1
								.getEncObject(GastroCodeControlResponse.class);
						if (bcr != null
								&& ((GastroCodeControlResponse) bcr)
										.getCodeControlResponse()
										.getTransactionResult().equals("OK")) {
							// try confirm
							codeControlRequest
									.setCodeControlAction(CodeControlActions.CONFIRM
											.name());

							// Same request object with the action switched back to CONFIRM, so the
							// repeated confirm carries the same code and company.
							json = new Gson().toJson(codeControlRequest);
							List<NameValuePair> newl2 = new ArrayList<NameValuePair>();

							if (QControl.debug)
								Log.i("CodeControlRequest (Confirm)", json);

							newl2.add(new BasicNameValuePair("data", Crypto
									.base64EncodeString(json, true)));

							mhc1 = HttpClient.getInstance(false);
							bcr = null;

							if (mhc1.fetchPageContent(
									UrlStore.GO4Q_GASTROCODECONTROL, newl2)) {
								bcr = mhc1
										.getEncObject(GastroCodeControlResponse.class);
								// Trace: CONFIRM gets NOK with ST 5, CANCEL_CONFIRM gets OK, and
								// the second CONFIRM gets OK, which returns this reply. A non-OK
								// cancel or second confirm ends with null and ERROR carrying that
								// step's reply.
								if (bcr != null
										&& ((GastroCodeControlResponse) bcr)
												.getCodeControlResponse()
												.getTransactionResult()
												.equals("OK")) {
									return bcr;
								}
							}
						// give up
						}
					}
				}
			} else {
				// Only a failed first post is flagged here; failed posts during the retry chain
				// are not.
				networkError = true;
			}
		} catch (Exception e) {
			// Exceptions, including a reply without a code-control response, become NETWORK_ERROR.
			networkError = true;
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(BaseCodeResponse result) {
		if (result != null) {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			b.putParcelable("codeControlResponse",
					(GastroCodeControlResponse) result);
			msg.setData(b);

			msg.what = R.id.OKIDOKI;
			h.sendMessage(msg);
		} else if (networkError) {
			h.sendEmptyMessage(R.id.NETWORK_ERROR);
		} else {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			// bcr may be null here, for example when a retry post failed, so the receiver gets no
			// parcelled reply in that case.
			b.putParcelable("codeControlResponse",
					(GastroCodeControlResponse) bcr);
			msg.setData(b);

			msg.what = R.id.ERROR;
			h.sendMessage(msg);
		}
	}

	/**
	 * Replaces the Handler that onPostExecute reports to; a Handler attached before the task
	 * finishes receives the outcome.
	 */
	public void attach(Handler h) {
		this.h = h;
	}
}

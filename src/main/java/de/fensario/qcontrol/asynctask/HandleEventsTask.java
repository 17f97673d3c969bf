/*
 * Sends one city-event action for an event to the server and delivers the outcome to a Handler.
 * The request is built and serialized to JSON in onPreExecute. It is posted base64-encoded as
 * "data" in doInBackground, and the decrypted reply is kept in bcr. onPostExecute maps the result
 * to SUCCESS with the parcelled reply, NETWORK_ERROR, or EVENTERROR with the server's result
 * description. These three steps share the json, bcr and networkError fields.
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
import de.fensario.qcontrol.data.CityEventActions;
import de.fensario.qcontrol.data.ClientInfo;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.BaseCodeResponse;
import de.fensario.qcontrol.services.CityEventRegisterData;
import de.fensario.qcontrol.services.CityEventRequest;
import de.fensario.qcontrol.services.CityEventResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HandleEventsTask extends BaseRequestTask {
	private String imei;
	private String eventId;
	private Handler h;
	/**
	 * Stays false when the server answers readably but not with "OK", which sends the caller
	 * EVENTERROR instead of NETWORK_ERROR.
	 */
	private Boolean networkError = false;
	private String json;
	private CityEventResponse bcr;
	private String email;
	int companyId;
	private int consumerType;
	int codeId;
	private CityEventActions action;

	public HandleEventsTask(Handler h, CityEventActions action, String codeId, String eventId,
			String imei, String email, int consumerType) {
		this.h = h;
		this.eventId = eventId;
		this.email = email;
		this.imei = imei;
		this.action = action;
		this.consumerType = consumerType;

		// The code id string is parsed only for CLOSE_SINGLE_CODE; for that action, a non-numeric
		// value throws NumberFormatException during construction.
		if (action.equals(CityEventActions.CLOSE_SINGLE_CODE)) {
			this.codeId = Integer.parseInt(codeId);
		}
	}

	@Override
	protected void onPreExecute() {

		CityEventRegisterData cerd = new CityEventRegisterData();
		cerd.setFirstname("");
		cerd.setLastname("");
		cerd.setPhoneImei(imei);
		cerd.setUserEmail(email);
		cerd.setConsumerType(consumerType);

		CityEventRequest cer = new CityEventRequest();
		cer.setClientInfo(new ClientInfo());
		cer.setCityEventAction(action.name());
		
		// Every other action sends code id 1.
		if(!action.equals(CityEventActions.CLOSE_SINGLE_CODE) ) {
			cer.setCodeId(1);
		} else {
			cer.setCodeId(codeId);
		}
		
		// A non-numeric eventId throws here, before the background step runs.
		cer.setEventId(Integer.parseInt(eventId));
		cer.setEventRegistrationData(cerd);

		// The transaction type is sent as the literal 6 rather than taken from QrTransactionType.
		cer.setTransactionType(6);
		json = new Gson().toJson(cer);
	}

	@Override
	protected BaseCodeResponse doInBackground(Void... params) {

		try {
			List<NameValuePair> newl = new ArrayList<NameValuePair>();

			if (QControl.debug)
				Log.i(QControl.QControl_LOG_TAG, json);

			newl.add(new BasicNameValuePair("data", Crypto.base64EncodeString(
					json, true)));

			HttpClient mhc = HttpClient.getInstance(false);
			bcr = null;
			if (mhc.fetchPageContent(
					UrlStore.GO4Q_EVENTS, newl)) {
				bcr = mhc.getEncObject(CityEventResponse.class);
				// Success needs both a parsed reply and a transaction result of exactly "OK"; the
				// new BaseCodeResponse only signals success, and bcr holds the data.
				if (bcr != null
						&& bcr.getRequestResults().getTransactionResult()
								.equals("OK")) {
					return new BaseCodeResponse();
				}
			} else {
				networkError = true;
			}

		} catch (Exception e) {
			// Every exception, including a reply with no request results, is treated as a network
			// error.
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
			// The parcel carries bcr, because the result object itself is empty.
			b.putParcelable("cityEventResponse", bcr);
			msg.setData(b);

			msg.what = R.id.SUCCESS;
			h.sendMessage(msg);
		} else if (networkError) {
			h.sendEmptyMessage(R.id.NETWORK_ERROR);
		} else {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			// bcr is null when the answer could not be read
			b.putString("resultDescription", bcr != null ? bcr.getRequestResults().getResultDescription() : null);
			msg.setData(b);

			msg.what = R.id.EVENTERROR;
			h.sendMessage(msg);
		}
	}

	/**
	 * Swaps the Handler that onPostExecute will use, so a Handler attached before completion gets
	 * the message.
	 */
	public void attach(Handler h) {
		this.h = h;
	}
}

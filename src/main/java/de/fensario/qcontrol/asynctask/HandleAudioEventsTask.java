/*
 * Sends one audio-event action for an event to the server and reports the outcome to a Handler.
 * onPreExecute builds the request on the UI thread and serializes it to JSON. doInBackground posts
 * that JSON base64-encoded as the "data" field and reads the encrypted reply into bcr.
 * onPostExecute turns the result into a SUCCESS, NETWORK_ERROR or EVENTERROR message. The json,
 * bcr and networkError fields carry state between these steps, so the steps rely on running in
 * AsyncTask order.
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
import de.fensario.qcontrol.data.AudioEventActions;
import de.fensario.qcontrol.data.ClientInfo;
import de.fensario.qcontrol.data.QrTransactionType;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.AudioEventRegisterData;
import de.fensario.qcontrol.services.AudioEventRequest;
import de.fensario.qcontrol.services.AudioEventResponse;
import de.fensario.qcontrol.services.BaseCodeResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HandleAudioEventsTask extends BaseRequestTask {
	private String imei;
	private String eventId;
	private Handler h;
	/**
	 * Set only when the post fails or an exception is thrown; a readable reply with a non-OK
	 * result leaves it false, so the EVENTERROR branch runs.
	 */
	private Boolean networkError = false;
	private String json;
	private AudioEventResponse bcr;
	private String email;
	int companyId;
	private int consumerType;
	int codeId;
	private AudioEventActions action;

	public HandleAudioEventsTask(Handler h, AudioEventActions action, String codeId, String eventId,
			String imei, String email, int consumerType) {
		this.h = h;
		this.eventId = eventId;
		this.email = email;
		this.imei = imei;
		this.action = action;
		this.consumerType = consumerType;

		// codeId is parsed only for CLOSE_SINGLE_CODE, so other actions may pass any string; with
		// CLOSE_SINGLE_CODE, a non-numeric value throws NumberFormatException here in the
		// constructor.
		if (action.equals(AudioEventActions.CLOSE_SINGLE_CODE)) {
			this.codeId = Integer.parseInt(codeId);
		}
	}

	@Override
	protected void onPreExecute() {

		AudioEventRegisterData cerd = new AudioEventRegisterData();
		cerd.setFirstname("");
		cerd.setLastname("");
		cerd.setPhoneImei(imei);
		cerd.setUserEmail(email);
		cerd.setCustomerType(consumerType);

		AudioEventRequest cer = new AudioEventRequest();
		cer.setClientInfo(new ClientInfo());
		cer.setAudioEventAction(action.name());
		
		// Actions other than CLOSE_SINGLE_CODE send the fixed code id 1.
		if(!action.equals(AudioEventActions.CLOSE_SINGLE_CODE) ) {
			cer.setCodeId(1);
		} else {
			cer.setCodeId(codeId);
		}
		
		// eventId must be numeric; it is parsed here on the UI thread, so a bad value throws
		// before any request is made.
		cer.setEventId(Integer.parseInt(eventId));
		cer.setEventRegistrationData(cerd);

		cer.setTransactionType(QrTransactionType.AUDIO_EVENT.getId());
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
					UrlStore.GO4Q_AUDIOEVENTS, newl)) {
				bcr = mhc.getEncObject(AudioEventResponse.class);
				// Only a parsed reply whose transaction result equals "OK" counts as success. The
				// empty BaseCodeResponse returned is just a non-null marker; the data handed on
				// later is bcr.
				if (bcr != null
						&& bcr.getRequestResults().getTransactionResult()
								.equals("OK")) {
					return new BaseCodeResponse();
				}
			} else {
				networkError = true;
			}

		} catch (Exception e) {
			// Any exception, including a reply without request results, is reported as a network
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
			// Parcels bcr rather than the result, because the result carries no data from the
			// server.
			b.putParcelable("audioEventResponse", bcr);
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
	 * Replaces the Handler that onPostExecute reports to; a Handler attached before the task
	 * finishes receives the outcome.
	 */
	public void attach(Handler h) {
		this.h = h;
	}
}

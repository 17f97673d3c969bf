/*
 * Logs a retailer in by posting a registration request and reporting the answer to a Handler.
 * onPreExecute builds a RegisterRetailerTransaction from the login, an MD5 hash of the password,
 * the current time and a fresh UUID. It AES-encodes that transaction's JSON with the same hash as
 * key and wraps it in a RegisterRetailerRequest. doInBackground Base64-encodes the request JSON
 * into a "data" field and posts it. onPostExecute sends OKIDOKI, NETWORK_ERROR or ERROR, with the
 * RegisterRetailerResponse in the bundle.
 */
package de.fensario.qcontrol.asynctask;

import android.content.Context;
import android.os.AsyncTask;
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
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.helper.crypto.Tools;
import de.fensario.qcontrol.services.RegisterRetailerRequest;
import de.fensario.qcontrol.services.RegisterRetailerResponse;
import de.fensario.qcontrol.services.RegisterRetailerTransaction;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	private String json;
	/**
	 * Set only on a failed fetch or an exception; false with a false result means the server
	 * refused the login.
	 */
	private Boolean networkError = false;
	/**
	 * Keeps the decoded reply so both the success and the error message can carry it.
	 */
	private RegisterRetailerResponse rr = null;
	private Handler h;
	private String pass, login;

	public LoginTask(String u, String p, Handler h, String imei, Context ctx) {
		this.h = h;
		this.pass = p;
		this.login = u;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The same id goes into the inner transaction and the outer request, so both carry one
		// transaction id.
		String tid = Utils.getUUID();
		String time = Tools.getCurrentDateTime();

		RegisterRetailerTransaction rrt = new RegisterRetailerTransaction();
		rrt.setCreationTime(time);
		// This MD5 hash is also the AES key for the transaction, so the password itself is neither
		// sent nor used as the key.
		rrt.setPasswordHash(Tools.MD5(this.pass));
		rrt.setRetailerLogin(this.login);
		rrt.setTransactionId(tid);

		// Encrypte Transaction mit AES
		String sRRT = Crypto.aesEncode(Tools.MD5(this.pass), new Gson()
				.toJson(rrt));

		if (QControl.debug) {
			Log.i("AES DATA", sRRT);
		}
		RegisterRetailerRequest rrr = new RegisterRetailerRequest();
		rrr.setClientInfo(new ClientInfo());
		// Read anew, so it can differ slightly from the transaction's creation time.
		rrr.setCreateTime(Tools.getCurrentDateTime());
		// The login string is sent as the email.
		rrr.setEmail(this.login);
		rrr.setTransactionID(tid);
		rrr.setRegisterRetailerTransaction(sRRT);

		// Baue JSON
		Gson gson = new Gson();
		json = gson.toJson(rrr);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		try {
			// Fertige die Msg an
			List<NameValuePair> newl = new ArrayList<NameValuePair>();
			if (QControl.debug) {
				Log.i("RMR", json);
			}
			newl.add(new BasicNameValuePair("data", Crypto.base64EncodeString(
					json, true)));
			// Versende die Daten
			HttpClient mhc = HttpClient.getInstance(false);
			rr = null;
			if (mhc.fetchPageContent(
					UrlStore.GO4Q_REGISTERRETAILER, newl)) {
				rr = mhc.getEncObject(RegisterRetailerResponse.class);

				// Alles Ok?
				if (rr != null && rr.getTransactionResult().equals("OK")) {
					return true;
				} else {
					return false;
				}
			} else {
				networkError = true;
				return false;
			}
		} catch (Exception ex) {
			networkError = true;
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground only ever returns true or false, so unboxing here does not meet null.
		if (result) {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			b.putParcelable("registerRetResponse", rr);
			msg.setData(b);
			msg.what = R.id.OKIDOKI;
			h.sendMessage(msg);
		} else if (networkError) {
			h.sendEmptyMessage(R.id.NETWORK_ERROR);
		} else {
			Message msg = h.obtainMessage();
			Bundle b = new Bundle();
			// rr may be null if the reply could not be decoded.
			b.putParcelable("registerRetResponse", rr);
			msg.setData(b);
			msg.what = R.id.ERROR;
			h.sendMessage(msg);
		}
	}

	public void attach(Handler h) {
		this.h = h;
	}
}

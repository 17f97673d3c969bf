/*
 * Static helpers for the screens: prices and backend dates as text, a clear control for text
 * fields, a device id, the logged-in retailer read back from the preferences, and a new-contact
 * screen prefilled from vCard-style fields. The three retailer getters share
 * getRetailerFromPreferences.
 */
package de.fensario.qcontrol.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Intents.Insert;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.data.Retailer;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.RegisterRetailerResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class Utils {

	/**
	 * A new random UUID on each call, in its 36-character text form.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Gives the field a clear (X) control at its end, which empties it.
	 */
	public static void setX(final EditText et, Context ctx) {
		Drawable x = ctx.getResources().getDrawable(R.drawable.simple_x);
		et.setCompoundDrawablesWithIntrinsicBounds(null, null, x, null);
		et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finger lifted inside the right padding, where the drawable sits, clears
				// the field. Other touches return false, so the field still handles them as usual.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getX() >= et.getWidth() - et.getTotalPaddingRight()) {
					et.setText("");
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The phone's IMEI, or its serial number where the IMEI may not be read.
	 */
	public static String getImeiOrSerial(Context ctx) {
		try {
			// getDeviceId gives null where no id is available, and throws SecurityException
			// without the permission; both cases fall through to Build.SERIAL.
			String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null)
				return imei;
		} catch (SecurityException e) {
		}
		return Build.SERIAL;
	}

	public static String formatPrice(float price) {
		// Two decimals in the device locale: 3.5 gives "3,50" in German and "3.50" in English.
		return String.format(Locale.getDefault(), "%.2f", price);
	}

	public static String formatPrice(String price) {
		// parseFloat throws NumberFormatException for text that is no number.
		return formatPrice(Float.parseFloat(price));
	}

	/**
	 * @param date a date of the backend, yyyy-MM-dd HH:mm:ss
	 * @return the date as dd.MM.yyyy HH:mm, or as given when it is no such date
	 */
	public static String formatDate(String date) {
		try {
			// Both formats use Locale.US, so parsing and digits do not change with the device
			// language. parse reads from the start only, so text after the seconds is ignored.
			return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * The retailer that the login stored in qcontrol_data_ret.
	 */
	private static Retailer getRetailerFromPreferences(Context ctx) {
		// The stored value is Base64 of a RegisterRetailerResponse's JSON; it is decoded and
		// parsed anew on every call.
		String data = PreferenceManager.getDefaultSharedPreferences(ctx).getString("qcontrol_data_ret", "");
		return new Gson().fromJson(Crypto.base64DecodeToString(data, false), RegisterRetailerResponse.class)
				.getRetailer();
	}

	public static String getCompanyNameFromPreferences(Context ctx) {
		return getRetailerFromPreferences(ctx).getCompanyName();
	}

	public static int getCompanyIdFromPreferences(Context ctx) {
		return getRetailerFromPreferences(ctx).getCompanyId();
	}

	public static int getMasterIdFromPreferences(Context ctx) {
		return getRetailerFromPreferences(ctx).getGroupMasterID();
	}

	/**
	 * Opens the contacts app's screen for a new contact, filled with the data that are given (the
	 * first three phone numbers and e-mail addresses with their types).
	 */
	public static void addContact(String[] names, String pronunciation, String[] phoneNumbers,
			String[] phoneTypes, String[] emails, String[] emailTypes, String note,
			String instantMessenger, String address, String addressType, String org, String title,
			String url, String birthday, Context ctx) {
		// Insert.ACTION on the contacts URI opens the editor for a new contact; nothing is stored
		// until the user saves it there.
		Intent intent = new Intent(Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
		// Only the first name of the array is used.
		if (names != null && names.length > 0)
			intent.putExtra(Insert.NAME, names[0]);
		intent.putExtra(Insert.PHONETIC_NAME, pronunciation);

		String[] phoneKeys = { Insert.PHONE, Insert.SECONDARY_PHONE, Insert.TERTIARY_PHONE };
		String[] phoneTypeKeys = { Insert.PHONE_TYPE, Insert.SECONDARY_PHONE_TYPE, Insert.TERTIARY_PHONE_TYPE };
		// Stops at three, the number of phone slots the intent offers, so a fourth number is
		// dropped. A type is set only where one is given at the same index.
		for (int i = 0; phoneNumbers != null && i < phoneNumbers.length && i < phoneKeys.length; i++) {
			intent.putExtra(phoneKeys[i], phoneNumbers[i]);
			if (phoneTypes != null && i < phoneTypes.length && phoneTypes[i] != null)
				intent.putExtra(phoneTypeKeys[i], phoneType(phoneTypes[i]));
		}

		String[] emailKeys = { Insert.EMAIL, Insert.SECONDARY_EMAIL, Insert.TERTIARY_EMAIL };
		String[] emailTypeKeys = { Insert.EMAIL_TYPE, Insert.SECONDARY_EMAIL_TYPE, Insert.TERTIARY_EMAIL_TYPE };
		for (int i = 0; emails != null && i < emails.length && i < emailKeys.length; i++) {
			intent.putExtra(emailKeys[i], emails[i]);
			if (emailTypes != null && i < emailTypes.length && emailTypes[i] != null)
				intent.putExtra(emailTypeKeys[i], homeOrWorkType(emailTypes[i]));
		}

		// Null arguments are put as null extras.
		intent.putExtra(Insert.NOTES, note);
		intent.putExtra(Insert.IM_HANDLE, instantMessenger);
		intent.putExtra(Insert.POSTAL, address);
		if (addressType != null)
			intent.putExtra(Insert.POSTAL_TYPE, homeOrWorkType(addressType));
		intent.putExtra(Insert.COMPANY, org);
		intent.putExtra(Insert.JOB_TITLE, title);

		// Website and birthday have no plain Insert key, so they go in as data rows through
		// Insert.DATA; the list is sent even when empty.
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		if (url != null) {
			ContentValues row = new ContentValues();
			row.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
			row.put(Website.URL, url);
			data.add(row);
		}
		if (birthday != null) {
			ContentValues row = new ContentValues();
			row.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
			row.put(Event.TYPE, Event.TYPE_BIRTHDAY);
			row.put(Event.START_DATE, birthday);
			data.add(row);
		}
		intent.putParcelableArrayListExtra(Insert.DATA, data);
		ctx.startActivity(intent);
	}

	/** A vCard phone type (CELL, WORK, HOME, FAX ...) as a contacts phone type. */
	private static int phoneType(String type) {
		String t = type.toUpperCase(Locale.US);
		// Fax is checked first, so "WORK,FAX" becomes a work fax rather than work; a fax without
		// HOME counts as a work fax.
		if (t.contains("FAX"))
			return t.contains("HOME") ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK;
		// Mobile wins over WORK and HOME: "CELL,WORK" gives TYPE_MOBILE.
		if (t.contains("CELL") || t.contains("MOBILE"))
			return Phone.TYPE_MOBILE;
		if (t.contains("WORK"))
			return Phone.TYPE_WORK;
		return t.contains("HOME") ? Phone.TYPE_HOME : Phone.TYPE_OTHER;
	}

	/** A vCard type as an e-mail or postal type, which share their numbers. */
	private static int homeOrWorkType(String type) {
		String t = type.toUpperCase(Locale.US);
		// WORK wins when both WORK and HOME appear; a type with neither gives TYPE_OTHER.
		if (t.contains("WORK"))
			return Email.TYPE_WORK;
		return t.contains("HOME") ? Email.TYPE_HOME : Email.TYPE_OTHER;
	}
}

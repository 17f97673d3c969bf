/*
 * Drives the scanner's capture dialog as a user would: each test shows a scanned result through
 * the activity and lets the main looper run the fragment transaction. It then clicks a button and
 * checks the intent that was started, or that the activity finishes. Types 1, 2 and 3 are used
 * with a URL, contact JSON and plain text.
 */
package de.fensario.qcontrol.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.client.result.AddressBookParsedResult;

import de.fensario.qcontrol.AppTestBase;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.camera.Scanning;

import org.junit.Before;
import org.junit.Test;

public class CaptureDialogTest extends AppTestBase {

	private CaptureActivity scanner;

	@Before
	public void openScanner() {
		// The login is stored before Scanning.open builds the activity and creates its preview
		// surface.
		storeLogin();
		scanner = Scanning.open();
	}

	private CaptureDialog show(String text, int type) {
		scanner.showOwnDialog(text, type);
		// Idling the main looper commits the pending fragment transaction; without it the lookup
		// by tag can return null.
		shadowOf(Looper.getMainLooper()).idle();
		return (CaptureDialog) scanner.getSupportFragmentManager().findFragmentByTag("dlg_capture");
	}

	private void clickOk(CaptureDialog dialog) {
		dialog.getView().findViewById(R.id.dlg_capt_ok).performClick();
		// Lets the click's follow-up work run before the test reads the started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void urlOpensTheBrowser() {
		clickOk(show("https://www.example.com/menu", 1));
		Intent browser = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/menu", browser.getDataString());
	}

	@Test
	public void contactIsOfferedToTheContactsApp() {
		AddressBookParsedResult contact = new AddressBookParsedResult(new String[] { "Erika Muster" }, null,
				new String[] { "+49 30 1234", "+49 171 5678" }, new String[] { "WORK", "CELL" },
				new String[] { "erika@example.com" }, new String[] { "HOME" }, null, "note", null, null,
				"Muster GmbH", null, "Chef", "https://muster.example");
		// The contact reaches the dialog as the Gson JSON of zxing's parsed result.
		clickOk(show(new Gson().toJson(contact), 2));

		Intent insert = shadowOf(scanner).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
		assertEquals("Erika Muster", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		// Phones keep their order: the first, typed WORK, fills PHONE with TYPE_WORK; the second,
		// typed CELL, fills SECONDARY_PHONE with TYPE_MOBILE.
		assertEquals("+49 30 1234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
				insert.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 0));
		assertEquals("+49 171 5678", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
		assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
				insert.getIntExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, 0));
		assertEquals("erika@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("Muster GmbH", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
		assertEquals(1, insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA).size());
	}

	@Test
	public void textIsShownAndCloseFinishes() {
		CaptureDialog dialog = show("Table 7", 3);
		View view = dialog.getView();
		assertEquals("Table 7", ((TextView) view.findViewById(R.id.dlg_capture_tv)).getText().toString());
		assertFalse(scanner.isFinishing());
		view.findViewById(R.id.dlg_capt_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scanner.isFinishing());
		// getDialog may be null once the fragment is gone, so the check counts null as not
		// showing.
		assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
	}
}

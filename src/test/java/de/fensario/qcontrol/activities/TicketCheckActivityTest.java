/*
 * Opens the ticket and voucher check screens directly from an intent extra parsed from JSON by
 * Gson, without the scanner, with a stored login set before each test. Each test checks the
 * figures shown and what the OK button does: the first press closes the code on the backend and a
 * second press is refused. Golf tickets also show their validity hours and use their own labels
 * and dialog titles. The dialog buttons either reopen the scanner or only finish.
 */
package de.fensario.qcontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.Gson;

import de.fensario.qcontrol.AppTestBase;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.data.QrTransactionType;
import de.fensario.qcontrol.data.TicketData;
import de.fensario.qcontrol.data.VoucherOrderQrData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tickets (TT 4), golf tickets (TT 5) and vouchers (TT 7), as the scanner hands them on. */
public class TicketCheckActivityTest extends AppTestBase {

	@Before
	public void logIn() {
		storeLogin();
	}

	/**
	 * The data goes under the extra key the activity reads, and setup() then runs onCreate with
	 * it.
	 */
	private static <T extends BaseActivity> T open(Class<T> activity, String extra, Parcelable data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		intent.putExtra(extra, data);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static TicketCheckActivity ticket(String code, int type) {
		// PQ 2 at PP 12.5 gives a total of 25.00 EUR. TVH 3 is shown for golf tickets as 3h, and
		// OCC and TT vary per test.
		return open(TicketCheckActivity.class, "ticketData", new Gson().fromJson("{\"PN\":\"Concert\",\"PQ\":2,\"PP\":\"12.5\","
				+ "\"PD\":\"2026-12-01 20:00:00\",\"OCC\":\"" + code + "\",\"TT\":" + type + ",\"TVH\":3}", TicketData.class));
	}

	@Test
	public void ticketIsShownAndAuthorizedOnce() throws Exception {
		TicketCheckActivity check = ticket("T-1001", 4);
		assertEquals("Concert", text(check, R.id.header));
		// Prices print with two decimals: 12.5 shows as 12.50 EUR, and times 2 gives 25.00 EUR.
		assertEquals("12.50 EUR", text(check, R.id.lay_ticket_productprice));
		assertEquals("2", text(check, R.id.lay_ticket_quantity));
		assertEquals("25.00 EUR", text(check, R.id.lay_couponlist_footer_tvtotal));
		assertEquals("01.12.2026 20:00", text(check, R.id.lay_ticket_purchasedate));
		// The validity row is hidden for a plain ticket (TT 4).
		assertEquals(View.GONE, check.findViewById(R.id.lay_ticket_validityly).getVisibility());

		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		assertEquals(check.getString(R.string.txt_successfullauthorized), dialogTitle());
		assertEquals("closed", status("tickets", "T-1001"));

		// The code is already closed, so a second OK gives txt_ticketnotvalid2.
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(check.getString(R.string.txt_ticketnotvalid2));
	}

	@Test
	public void golfTicketShowsItsHoursAndValidity() throws Exception {
		TicketCheckActivity check = ticket("G-2001", 5);
		assertEquals(View.VISIBLE, check.findViewById(R.id.lay_ticket_validityly).getVisibility());
		assertEquals("3h", text(check, R.id.lay_ticket_ticketvalidity));
		// Golf tickets label OK with txt_validate_golf, and success is titled txt_ticketvalid.
		assertEquals(check.getString(R.string.txt_validate_golf), text(check, R.id.lay_couponlist_footer_btn_ok));
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		assertEquals(check.getString(R.string.txt_ticketvalid), dialogTitle());

		// G-9999 is unknown on the backend, so its title is txt_ticketnotvalid.
		TicketCheckActivity unknown = ticket("G-9999", 5);
		clickAndWait(unknown, R.id.lay_couponlist_footer_btn_ok);
		assertEquals(unknown.getString(R.string.txt_ticketnotvalid), dialogTitle());
	}

	@Test
	public void dialogButtonsScanOnOrExit() throws Exception {
		TicketCheckActivity check = ticket("T-1001", 4);
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		// The positive button reopens the scanner and finishes. The negative button only finishes,
		// and exit finishes without any dialog.
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(CaptureActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertTrue(check.isFinishing());

		TicketCheckActivity golf = ticket("G-2001", 5);
		clickAndWait(golf, R.id.lay_couponlist_footer_btn_ok);
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(golf.isFinishing());

		TicketCheckActivity exit = ticket("T-1002", 4);
		exit.findViewById(R.id.lay_couponlist_footer_btn_exit).performClick();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void stoppedBackendShowsCheckConnection() throws Exception {
		// With the backend stopped, the check cannot connect and shows txt_checkconnection.
		backend.stop();
		TicketCheckActivity check = ticket("T-1001", 4);
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(check.getString(R.string.txt_checkconnection));
	}

	@Test
	public void unreadableAnswersShowTheError() throws Exception {
		// Status 200 with an empty body gives txt_error on both the ticket and the voucher
		// screens.
		answerAll(200, "");
		TicketCheckActivity check = ticket("T-1001", 4);
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(check.getString(R.string.txt_error));
		VoucherCheckActivity voucher = voucher();
		clickAndWait(voucher, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(voucher.getString(R.string.txt_error));
	}

	@Test
	public void transactionTypesReachTheAudioEventsNine() {
		// Pins the highest transaction type id to AUDIO_EVENT's.
		assertEquals(QrTransactionType.AUDIO_EVENT.getId(), QrTransactionType.getMaxTransactionTypeValue());
	}

	private static VoucherCheckActivity voucher() {
		// PP 20 shows as 20.00 EUR, and VT 1 is the voucher type read from the extra.
		return open(VoucherCheckActivity.class, "orderData", new Gson().fromJson(
				"{\"PN\":\"Gift\",\"PQ\":1,\"PP\":\"20\",\"PD\":\"2026-12-02 09:30:00\",\"OCC\":\"V-3001\",\"TT\":7,\"VT\":1}",
				VoucherOrderQrData.class));
	}

	@Test
	public void voucherIsRedeemedOnce() throws Exception {
		VoucherCheckActivity check = voucher();
		assertEquals("Gift", text(check, R.id.header));
		assertEquals("20.00 EUR", text(check, R.id.lay_couponlist_footer_tvtotal));

		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		assertEquals(check.getString(R.string.txt_vouchersuccessfullauthorized), dialogTitle());
		assertEquals("closed", status("vouchers", "V-3001"));

		// The voucher is closed, so a second OK is refused like a used ticket.
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(check.getString(R.string.txt_ticketnotvalid2));
	}
}

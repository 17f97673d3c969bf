/*
 * Tests gastro orders scanned as plain codes such as AB-1234, with a stored login set before each
 * test. Opening an order confirms it on the backend and shows the venue, items and total. OK marks
 * the order delivered and exit cancels it. Orders that are closed or unknown keep the scanner open
 * with a toast. Other tests cover rotation during delivery and unreadable answers, checking
 * toasts, dialog titles and order status on the backend.
 */
package de.fensario.qcontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import de.fensario.qcontrol.AppTestBase;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.camera.Scanning;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GastroCheckActivityTest extends AppTestBase {

	@Before
	public void logIn() {
		storeLogin();
	}

	@Test
	public void scannedOrderIsConfirmedListedAndDelivered() throws Exception {
		GastroCheckActivity check = scanInto(GastroCheckActivity.class, "AB-1234");
		// The order is already confirmed once the screen opens, before any button is pressed.
		assertEquals("confirmed", status("orders", "AB-1234"));
		assertEquals("Café Zentral", text(check, R.id.header));
		assertEquals("15.50 EUR", text(check, R.id.lay_couponlist_footer_tvtotal));
		ListView items = (ListView) check.findViewById(android.R.id.list);
		assertEquals(2, items.getCount());
		View first = items.getAdapter().getView(0, null, items);
		assertEquals("Cappuccino", text(first, R.id.item_couponlist_productname));
		assertEquals("3.50 EUR", text(first, R.id.item_couponlist_productprice));
		// The amount column shows the quantity, while the price column shows the unit price.
		assertEquals("2", text(first, R.id.item_couponlist_amount));

		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		assertEquals(check.getString(R.string.txt_gastrosuccessfullauthorized), dialogTitle());
		assertEquals("delivered", status("orders", "AB-1234"));
	}

	@Test
	public void alreadyConfirmedOrderOpensThroughTheRetryAndCanBeCancelled() throws Exception {
		GastroCheckActivity check = scanInto(GastroCheckActivity.class, "AB-2345");
		// AB-2345 also reads confirmed and still opens. After exit cancels it, OK is refused with
		// txt_ticketnotvalid2.
		assertEquals("confirmed", status("orders", "AB-2345"));
		clickAndWait(check, R.id.lay_couponlist_footer_btn_exit);
		assertEquals("cancelled", status("orders", "AB-2345"));

		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(check.getString(R.string.txt_ticketnotvalid2));
	}

	@Test
	public void closedOrUnknownOrderShowsItsToastAndScanningGoesOn() throws Exception {
		CaptureActivity scanner = Scanning.open();
		Scanning.show(scanner, "AB-3456");
		// The toast for a closed order is the literal text ORDER_CLOSED, not a resource string.
		// The unknown AB-9999 gets the generic txt_error.
		waitForToast("ORDER_CLOSED");
		Scanning.show(scanner, "AB-9999");
		waitForToast(scanner.getString(R.string.txt_error));
		assertFalse(scanner.isFinishing());
	}

	@Test
	public void rotationDuringDeliveryKeepsTheButtonsDisabledUntilTheAnswer() throws Exception {
		ActivityController<GastroCheckActivity> controller = scanIntoController(GastroCheckActivity.class, "AB-1234");
		// Clicking, recreating and checking the exit button all run while this thread holds
		// backend's monitor. Exit is disabled in the new instance until the delivery answer
		// arrives after release.
		synchronized (backend) {
			controller.get().findViewById(R.id.lay_couponlist_footer_btn_ok).performClick();
			controller.recreate();
			assertFalse(controller.get().findViewById(R.id.lay_couponlist_footer_btn_exit).isEnabled());
		}
		waitFor(() -> controller.get().findViewById(R.id.lay_couponlist_footer_btn_exit).isEnabled());
		assertEquals(controller.get().getString(R.string.txt_gastrosuccessfullauthorized), dialogTitle());
		assertEquals("delivered", status("orders", "AB-1234"));
	}

	@Test
	public void unreadableAnswerShowsTheError() throws Exception {
		GastroCheckActivity check = scanInto(GastroCheckActivity.class, "AB-1234");
		// Every answer becomes status 200 with an empty body. Delivery then shows txt_error and
		// re-enables exit.
		answerAll(200, "");
		clickAndWait(check, R.id.lay_couponlist_footer_btn_ok);
		waitForToast(check.getString(R.string.txt_error));
		assertTrue(check.findViewById(R.id.lay_couponlist_footer_btn_exit).isEnabled());
	}
}

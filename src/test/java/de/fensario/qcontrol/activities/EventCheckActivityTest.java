/*
 * Tests the event check screen for city events (ET 2) and audio events (TT 9), opened from scanned
 * JSON for a given phone id, with a stored login set before each test. Each test checks the
 * header, the banner color and the code list, then ticks rows and presses the footer button. The
 * results are read back from the backend's codes for that event. One test rotates the activity
 * while a request is open, and one round-trips a CityEventResponse through a Parcel.
 */
package de.fensario.qcontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.fensario.qcontrol.AppTestBase;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.services.CityEventResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class EventCheckActivityTest extends AppTestBase {

	@Before
	public void logIn() {
		storeLogin();
	}

	private static int bannerColor(EventCheckActivity check) {
		// The banner's background must be a ColorDrawable, or the cast throws.
		return ((ColorDrawable) check.findViewById(R.id.lay_eventlist_color).getBackground()).getColor();
	}

	private static void tick(EventCheckActivity check, int position) {
		ListView list = check.getListView();
		// The row view comes from the adapter, not from the list's children, so a row can be
		// clicked whether or not it has been laid out. The position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The codes of the event at the stand-in. */
	private Iterable<JsonElement> codes(String list, int event) {
		// The query object carries only EI. backend.find gets it together with the key name EI,
		// and the codes array of the record it returns is read.
		JsonObject like = new JsonObject();
		like.addProperty("EI", event);
		return backend.find(list, like, "EI").getAsJsonArray("codes");
	}

	/** The statuses of the phone's codes of the event at the stand-in. */
	private String statuses(String list, int event) {
		StringBuilder statuses = new StringBuilder();
		for (JsonElement code : codes(list, event)) {
			// Only codes with PI phone-1 count. Their ST values are joined in array order with no
			// separator, so statuses 6, 2, 6 read as 626.
			if (code.getAsJsonObject().get("PI").getAsString().equals("phone-1")) {
				statuses.append(code.getAsJsonObject().get("ST").getAsInt());
			}
		}
		return statuses.toString();
	}

	@Test
	public void cityEventListsTheCodesAndValidatesAll() throws Exception {
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		assertEquals("Old town walk", text(check, R.id.header));
		assertEquals(check.getResources().getColor(R.color.Valid), bannerColor(check));
		ListView list = check.getListView();
		// Three rows, the same count the scanner reports for phone-1 on event 1.
		assertEquals(3, list.getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Town hall", text(first, R.id.item_event_name));
		assertEquals("01.12.2026 10:00", text(first, R.id.item_event_date));

		// With no row ticked, the footer validates every code: all three become 6, and the button
		// is then hidden.
		clickAndWait(check, R.id.lay_eventlist_footer_btn_ok);
		assertEquals("666", statuses("events", 1));
		assertEquals(View.GONE, check.findViewById(R.id.lay_eventlist_footer_btn_ok).getVisibility());
	}

	@Test
	public void tooFewCodesGiveTheRedBanner() throws Exception {
		// The same event scanned for phone-2 gets the NotValid color instead of Valid.
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-2\"}");
		assertEquals(check.getResources().getColor(R.color.NotValid), bannerColor(check));
	}

	@Test
	public void onlyTheTickedCityCodesAreValidated() throws Exception {
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		tick(check, 0);
		tick(check, 2);
		// Once rows are ticked, the footer reads txt_validate rather than the validate-all label.
		assertEquals(check.getString(R.string.txt_validate),
				text(check, R.id.lay_eventlist_footer_btn_ok));
		clickAndWait(check, R.id.lay_eventlist_footer_btn_ok);
		// 626 means rows 0 and 2 became 6 and the unticked middle code kept status 2.
		waitFor(() -> statuses("events", 1).equals("626"));
	}

	@Test
	public void onlyTheTickedAudioCodesAreValidated() throws Exception {
		// TT 9 turns the same screen to audio events, whose codes are kept under audioEvents.
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"PI\":\"phone-1\",\"EI\":2,\"ET\":1,\"TT\":9}");
		assertEquals("Harbour tour", text(check, R.id.header));
		tick(check, 0);
		tick(check, 2);
		clickAndWait(check, R.id.lay_eventlist_footer_btn_ok);
		waitFor(() -> statuses("audioEvents", 2).equals("626"));
	}

	@Test
	public void audioEventFourIsCompleteWithTenCodesAndValidatesAll() throws Exception {
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"PI\":\"phone-1\",\"EI\":4,\"ET\":1,\"TT\":9}");
		assertEquals(check.getResources().getColor(R.color.Valid), bannerColor(check));
		clickAndWait(check, R.id.lay_eventlist_footer_btn_ok);
		// Ten phone-1 codes, each set to 6.
		assertEquals("6666666666", statuses("audioEvents", 4));
	}

	@Test
	public void menuCloseFinishes() throws Exception {
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		shadowOf(check).clickMenuItem(R.id.menu_close);
		assertTrue(check.isFinishing());
	}

	@Test
	public void eachAnswerMarksItsOwnCodeAndValidateAllFollows() throws Exception {
		EventCheckActivity check = scanInto(EventCheckActivity.class, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		// the stand-in no longer counts code 11 as this phone's, so closing it alone fails
		codes("events", 1).iterator().next().getAsJsonObject().addProperty("PI", "phone-3");
		tick(check, 0);
		tick(check, 2);
		clickAndWait(check, R.id.lay_eventlist_footer_btn_ok);
		// The request for row 0 fails and the one for row 2 succeeds. Row 0 stays enabled and row
		// 2 is disabled, so each answer marks only its own row.
		waitForToast(check.getString(R.string.txt_eventsuccessfullauthorized));
		ListAdapter codes = check.getListView().getAdapter();
		assertTrue(codes.isEnabled(0));
		assertFalse(codes.isEnabled(2));

		// With a code still open, the footer offers validate-all, and that second press hides the
		// button.
		assertEquals(check.getString(R.string.txt_validate_all), text(check, R.id.lay_eventlist_footer_btn_ok));
		clickAndWait(check, R.id.lay_eventlist_footer_btn_ok);
		assertEquals(View.GONE, check.findViewById(R.id.lay_eventlist_footer_btn_ok).getVisibility());
	}

	@Test
	public void rotationWhileOneCodeIsClosedMarksOnlyThatCode() throws Exception {
		ActivityController<EventCheckActivity> controller = scanIntoController(EventCheckActivity.class,
				"{\"PI\":\"phone-1\",\"EI\":2,\"ET\":1,\"TT\":9}");
		tick(controller.get(), 1);
		// The click, the recreation and the disabled check all run while this thread holds
		// backend's monitor. The toast is awaited only after the monitor is released.
		synchronized (backend) {
			controller.get().findViewById(R.id.lay_eventlist_footer_btn_ok).performClick();
			controller.recreate();
			// The new instance after recreate() already shows the button disabled, so a request in
			// flight survives rotation.
			assertFalse(controller.get().findViewById(R.id.lay_eventlist_footer_btn_ok).isEnabled());
		}
		waitForToast(controller.get().getString(R.string.txt_eventsuccessfullauthorized));
		ListAdapter codes = controller.get().getListView().getAdapter();
		assertTrue(codes.isEnabled(0));
		assertFalse(codes.isEnabled(1));
		// Only row 1 was ticked, so only the middle code changes: 2, 6, 2 reads 262.
		assertEquals("262", statuses("audioEvents", 2));
	}

	@Test
	public void cityEventResponseKeepsItsQrCodeInAParcel() {
		// QRC holds JSON nested inside a string. It must come out of the parcel unchanged.
		CityEventResponse response = new Gson().fromJson("{\"QRC\":\"{\\\"EI\\\":1}\"}", CityEventResponse.class);
		Parcel parcel = Parcel.obtain();
		response.writeToParcel(parcel, 0);
		// Rewinds the parcel so CREATOR reads from the first byte written.
		parcel.setDataPosition(0);
		assertEquals("{\"EI\":1}", CityEventResponse.CREATOR.createFromParcel(parcel).getQRCodeString());
	}
}

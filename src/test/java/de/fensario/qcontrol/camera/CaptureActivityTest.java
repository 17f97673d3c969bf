/*
 * Shows texts to CaptureActivity through Scanning as if read from QR codes, with a stored login
 * set before each test, and checks what it starts. Encrypted ticket and voucher texts open their
 * check screens with the parsed data. Event JSON is looked up on the backend and passed on with
 * the phone's client data. Any other text gets a toast while scanning goes on. Other tests cover
 * rotation during a lookup, the idle timeout, the torch menu item and logout clearing the stored
 * login.
 */
package de.fensario.qcontrol.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;

import de.fensario.qcontrol.AppTestBase;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.activities.EventCheckActivity;
import de.fensario.qcontrol.activities.Login;
import de.fensario.qcontrol.activities.TicketCheckActivity;
import de.fensario.qcontrol.activities.VoucherCheckActivity;
import de.fensario.qcontrol.data.QCollectClientData;
import de.fensario.qcontrol.data.TicketData;
import de.fensario.qcontrol.data.VoucherOrderQrData;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.AudioEventResponse;
import de.fensario.qcontrol.services.CityEventResponse;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class CaptureActivityTest extends AppTestBase {

	/**
	 * A plain ticket (TT 4). Tests swap the type to TT 5 for golf.
	 */
	private static final String TICKET = "{\"PN\":\"Concert\",\"PQ\":2,\"PP\":\"12.5\",\"PD\":\"2026-12-01 20:00:00\",\"OCC\":\"T-1001\",\"TT\":4}";

	@Before
	public void logIn() {
		storeLogin();
	}

	/** The QR text of the shop's tickets and vouchers: Base64 of the AES text keyed by the id. */
	static String encrypted(String key, String json) throws Exception {
		// Repeats the encoding until Scanning.readable accepts the text, and returns the first
		// accepted one.
		String text;
		do {
			text = Crypto.base64EncodeString(Crypto.aesEncode(key, json), false);
		} while (!Scanning.readable(text));
		return text;
	}

	private static Intent scan(String text) throws Exception {
		// Each call opens a new scanner, shows it the text and returns the next intent started.
		Scanning.show(Scanning.open(), text);
		return waitForStartedActivity();
	}

	@Test
	public void ticketAndVoucherCodesOpenTheirChecks() throws Exception {
		// Texts keyed with 42 and with 7 are both accepted, the same company and master ids a
		// login stores.
		Intent byCompany = scan(encrypted("42", TICKET));
		assertEquals(TicketCheckActivity.class.getName(), byCompany.getComponent().getClassName());
		assertEquals("T-1001", byCompany.<TicketData>getParcelableExtra("ticketData").getOrderConfirmationCode());

		Intent byMaster = scan(encrypted("7", TICKET.replace("\"TT\":4", "\"TT\":5")));
		assertEquals(5, byMaster.<TicketData>getParcelableExtra("ticketData").getTransactionType());

		Intent voucher = scan(encrypted("42", "{\"PN\":\"Gift\",\"PQ\":1,\"PP\":\"20\",\"OCC\":\"V-3001\",\"TT\":7,\"VT\":1}"));
		assertEquals(VoucherCheckActivity.class.getName(), voucher.getComponent().getClassName());
		// VT survives into the VoucherOrderQrData extra.
		assertEquals(1, voucher.<VoucherOrderQrData>getParcelableExtra("orderData").getVT());
	}

	@Test
	public void eventCodesOpenTheEventCheckWithTheScannedCodes() throws Exception {
		Intent city = scan("{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		assertEquals(EventCheckActivity.class.getName(), city.getComponent().getClassName());
		// The lookup's result travels in the extras: three phone-1 codes and client data carrying
		// the phone id.
		assertEquals(3, city.<CityEventResponse>getParcelableExtra("cityEventResponse").getPhoneCodeCount());
		assertEquals("phone-1", city.<QCollectClientData>getParcelableExtra("clientData").getPhoneImei());

		Intent audio = scan("{\"PI\":\"phone-1\",\"EI\":4,\"ET\":1,\"TT\":9}");
		AudioEventResponse response = audio.getParcelableExtra("audioEventResponse");
		assertEquals("Museum night", response.getAudioEventInfo().getEventTitle());
		assertEquals(10, response.getPhoneScannedCodes().size());
	}

	@Test
	public void otherTextsAreNotRecognizedAndScanningGoesOn() throws Exception {
		CaptureActivity scanner = Scanning.open();
		String notRecognized = scanner.getString(R.string.txt_qrcodenotrecognized);
		Scanning.show(scanner, "hello");
		waitForToast(notRecognized);
		// Well-formed JSON with TT 3 still gets the not-recognized toast. The scanner stays usable
		// for the ticket that follows.
		Scanning.show(scanner, encrypted("42", "{\"TT\":3}"));
		waitForToast(notRecognized);

		Scanning.show(scanner, encrypted("42", TICKET));
		assertEquals(TicketCheckActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownEventAndStoppedBackendShowCheckConnection() throws Exception {
		CaptureActivity scanner = Scanning.open();
		// Unknown event 99 gives the same connection toast as a stopped backend.
		Scanning.show(scanner, "{\"PI\":\"phone-1\",\"EI\":99,\"ET\":2}");
		waitForToast(scanner.getString(R.string.txt_checkconnection));
		backend.stop();
		Scanning.show(scanner, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		waitForToast(scanner.getString(R.string.txt_checkconnection));
		assertFalse(scanner.isFinishing());
	}

	@Test
	public void unreadableAnswersShowTheirToastsAndScanningGoesOn() throws Exception {
		answerAll(200, "");
		CaptureActivity scanner = Scanning.open();
		Scanning.show(scanner, "{\"EI\":1,\"ET\":2,\"PI\":\"phone-1\"}");
		// Empty answers to event lookups show txt_checkconnection, while the gastro code AB-1234
		// shows txt_error.
		waitForToast(scanner.getString(R.string.txt_checkconnection));
		Scanning.show(scanner, "{\"PI\":\"phone-1\",\"EI\":4,\"ET\":1,\"TT\":9}");
		waitForToast(scanner.getString(R.string.txt_checkconnection));
		Scanning.show(scanner, "AB-1234");
		waitForToast(scanner.getString(R.string.txt_error));
		assertFalse(scanner.isFinishing());
	}

	@Test
	public void rotationDuringAnAudioEventLookupStillOpensTheEventCheck() throws Exception {
		ActivityController<CaptureActivity> controller = Scanning.start();
		// The scan and the wait for the progress dialog run while this thread holds backend's
		// monitor. Recreation happens with the lookup still open.
		synchronized (backend) {
			Scanning.show(controller.get(), "{\"PI\":\"phone-1\",\"EI\":4,\"ET\":1,\"TT\":9}");
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			controller.recreate();
		}
		Intent audio = waitForStartedActivity();
		assertEquals("Museum night", audio.<AudioEventResponse>getParcelableExtra("audioEventResponse").getAudioEventInfo().getEventTitle());
		assertEquals("phone-1", audio.<QCollectClientData>getParcelableExtra("clientData").getPhoneImei());
		// controller.get() is the recreated instance. It forwards the answer and finishes.
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void longIdleTimeClosesTheScanner() {
		CaptureActivity scanner = Scanning.open();
		// Four idle minutes leave it open and a fifth closes it, so the timeout lies past 4 and at
		// most 5 minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(scanner.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void torchItemFollowsTheCamera() {
		CaptureActivity scanner = Scanning.open();
		RoboMenu menu = new RoboMenu(scanner);
		// The panel callbacks are called directly on a RoboMenu. With no torch mode supported, the
		// flash item stays hidden.
		scanner.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		scanner.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		assertFalse(menu.findItem(R.id.menu_flash).isVisible());

		Camera camera = scanner.getCameraManager().camera;
		Camera.Parameters parameters = camera.getParameters();
		// Adding TORCH to the supported modes and preparing the panel again shows the item.
		shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		scanner.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		assertTrue(menu.findItem(R.id.menu_flash).isVisible());

		// Each click toggles the flash mode, from TORCH back to OFF.
		shadowOf(scanner).clickMenuItem(R.id.menu_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		shadowOf(scanner).clickMenuItem(R.id.menu_flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	@Test
	public void logoutForgetsTheLoginAndOpensLogin() throws Exception {
		CaptureActivity scanner = Scanning.open();
		shadowOf(scanner).clickMenuItem(R.id.menu_logout);
		assertTrue(scanner.isFinishing());
		assertEquals(Login.class.getName(), waitForStartedActivity().getComponent().getClassName());
		// Logout also removes qcontrol_data_ret, not only the login flag.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("qcontrol_data_ret"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("qcontrol_pref_logedin"));
	}
}

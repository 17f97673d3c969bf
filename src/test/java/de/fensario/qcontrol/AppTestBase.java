package de.fensario.qcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import de.fensario.qcontrol.camera.Scanning;
import de.fensario.qcontrol.conn.UrlStore;
import de.fensario.qcontrol.data.Retailer;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.RegisterRetailerResponse;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * Runs each test against a fresh backend stand-in, started on the address of UrlStore.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendStub backend;
	private HttpServer other;
	private static int toastsSeen;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStub("stubs/backend.json");
		backend.start(URI.create(UrlStore.HOST).getPort());
		toastsSeen = 0;
	}

	@After
	public void stopBackend() {
		if (other != null) {
			other.stop(0);
		} else {
			backend.stop();
		}
	}

	/** Puts a server in the stand-in's place that gives every request this status and body. */
	protected void answerAll(int status, String body) throws Exception {
		backend.stop();
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(UrlStore.HOST).getPort()), 0);
		other.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		other.start();
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 500 && !met; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			met = condition.getAsBoolean();
		}
		assertTrue("timed out", met);
	}

	/** Waits for a toast shown after the last one waited for, and checks its text. */
	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> ShadowToast.shownToastCount() > toastsSeen);
		toastsSeen = ShadowToast.shownToastCount();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	protected static Intent waitForStartedActivity() throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Scans the code with a new scanner and opens the activity that it starts, which must be the given one. */
	protected static <T extends Activity> T scanInto(Class<T> activity, String qr) throws Exception {
		return scanIntoController(activity, qr).get();
	}

	protected static <T extends Activity> ActivityController<T> scanIntoController(Class<T> activity, String qr) throws Exception {
		Scanning.show(Scanning.open(), qr);
		Intent started = waitForStartedActivity();
		assertEquals(activity.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(activity, started).setup();
	}

	/** Clicks the button, which disables it, and waits until the answer has enabled it again. */
	protected static void clickAndWait(Activity activity, int button) throws InterruptedException {
		View view = activity.findViewById(button);
		view.performClick();
		waitFor(() -> view.isEnabled());
	}

	/** What a login as shop@example.com leaves in the preferences: company 42 of group master 7. */
	protected static void storeLogin() {
		Retailer retailer = new Retailer();
		retailer.setCompanyId(42);
		retailer.setCompanyName("Caf&eacute; Zentral");
		retailer.setGroupMasterID(7);
		RegisterRetailerResponse response = new RegisterRetailerResponse();
		response.setRetailer(retailer);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("qcontrol_pref_logedin", true)
				.putString("qcontrol_data_ret", Crypto.base64EncodeString(new Gson().toJson(response), false)).commit();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	protected static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The status of a ticket, voucher or order at the stand-in. */
	protected String status(String list, String code) {
		JsonObject like = new JsonObject();
		like.addProperty("CC", code);
		return backend.find(list, like, "CC").get("status").getAsString();
	}
}

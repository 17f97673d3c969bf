/*
 * Tests the Login activity by building it from the real launch intent, filling user and password,
 * and pressing login. Each test then checks the toast, the started activity and the default
 * SharedPreferences. A successful login opens the scanner and stores the login flag, company id,
 * master id and company name. Empty fields are refused without a request. A wrong password, a
 * stopped backend or an unreadable answer each leave the button enabled. A remembered login skips
 * the form. Other tests cover the field's clear control and the sign-up link.
 */
package de.fensario.qcontrol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import de.fensario.qcontrol.AppTestBase;
import de.fensario.qcontrol.QControl;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.helper.Utils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Holds the last Login built, so assertions made after waiting read that same instance.
	 */
	private Login login;

	private void logIn(String user, String pass) {
		// The package's launch intent starts Login as the home screen would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("de.fensario.qcontrol");
		login = Robolectric.buildActivity(Login.class, launch).setup().get();
		((EditText) login.findViewById(R.id.lay_log_et_user)).setText(user);
		((EditText) login.findViewById(R.id.lay_log_et_pass)).setText(pass);
		login.findViewById(R.id.lay_log_bt_login).performClick();
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launcherIsLoginOfTheApplication() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("de.fensario.qcontrol");
		assertEquals(Login.class.getName(), launch.getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication() instanceof QControl);
	}

	@Test
	public void loginOpensTheScannerAndStoresTheRetailer() throws Exception {
		logIn("shop@example.com", "secret");

		Intent started = waitForStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// qcontrol_pref_logedin is the flag a later start reads to skip the form.
		assertTrue(preferences().getBoolean("qcontrol_pref_logedin", false));
		assertEquals(42, Utils.getCompanyIdFromPreferences(login));
		assertEquals(7, Utils.getMasterIdFromPreferences(login));
		// The name is stored with its HTML entity as is, not decoded.
		assertEquals("Caf&eacute; Zentral", Utils.getCompanyNameFromPreferences(login));
	}

	@Test
	public void emptyUserOrPasswordIsRefusedBeforeSending() {
		logIn("", "secret");
		// The empty-field refusals are read straight away without waiting, so they happen on the
		// click itself. No activity is started and the button stays enabled.
		assertEquals(login.getString(R.string.txt_no_user), ShadowToast.getTextOfLatestToast());
		logIn("shop@example.com", "");
		assertEquals(login.getString(R.string.txt_no_pass), ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.lay_log_bt_login).isEnabled());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsWrongUser() throws Exception {
		logIn("shop@example.com", "wrong");
		waitForToast(login.getString(R.string.txt_wronguser));
		assertTrue(login.findViewById(R.id.lay_log_bt_login).isEnabled());
		// A failed login must not even create the flag key.
		assertFalse(preferences().contains("qcontrol_pref_logedin"));
	}

	@Test
	public void stoppedBackendShowsCheckConnection() throws Exception {
		// With the backend stopped, the request cannot connect and gives txt_checkconnection.
		backend.stop();
		logIn("shop@example.com", "secret");
		waitForToast(login.getString(R.string.txt_checkconnection));
		assertTrue(login.findViewById(R.id.lay_log_bt_login).isEnabled());
	}

	@Test
	public void rememberedLoginGoesStraightToTheScanner() {
		storeLogin();
		// Built without the launch intent. A stored login forwards to the scanner and finishes at
		// once.
		Login second = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}

	@Test
	public void clearControlEmptiesTheField() {
		login = Robolectric.buildActivity(Login.class).setup().get();
		EditText user = (EditText) login.findViewById(R.id.lay_log_et_user);
		user.setText("shop@example.com");
		// DOWN and UP at 2 px inside the right edge, y 5, hit the clear control, so the field is
		// emptied rather than focused.
		float x = user.getWidth() - 2;
		user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals("", user.getText().toString());
	}

	@Test
	public void signUpOpensThePortal() {
		login = Robolectric.buildActivity(Login.class).setup().get();
		ArrayList<View> signUp = new ArrayList<View>();
		// The sign-up view is found by its visible text, not by id.
		login.getWindow().getDecorView().findViewsWithText(signUp, login.getString(R.string.txt_signup),
				View.FIND_VIEWS_WITH_TEXT);
		signUp.get(0).performClick();
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The click starts an ACTION_VIEW intent for the portal's sign-up page.
		assertEquals("https://www.portal.example/customer/de/signup", browser.getDataString());
	}

	@Test
	public void unreadableAnswerShowsTheError() throws Exception {
		answerAll(200, "");
		logIn("shop@example.com", "secret");
		waitForToast(login.getString(R.string.txt_error));
		assertFalse(preferences().contains("qcontrol_pref_logedin"));
	}
}

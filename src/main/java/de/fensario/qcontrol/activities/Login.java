/*
 * Shows a login form, or skips it and opens the scanner screen when a stored preference flag says
 * a login already succeeded. Submitting checks that both fields are non-empty, then locks the
 * form, flips the view switcher to its busy view and starts a LoginTask that reports back through
 * a Handler. The handler unlocks the form and either stores the login result and moves to the
 * scanner, or shows a toast for the failure. A running task is kept across configuration changes
 * through onRetainCustomNonConfigurationInstance and reattached to the new handler in onCreate.
 */
package de.fensario.qcontrol.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;

import de.fensario.qcontrol.R;
import de.fensario.qcontrol.asynctask.LoginTask;
import de.fensario.qcontrol.camera.CaptureActivity;
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.RegisterRetailerResponse;

@SuppressLint("HandlerLeak")
public class Login extends BaseActivity{
	
	private EditText user;
	private EditText pass;
	private Intent intent;
	private Button nextButton;
	private ViewSwitcher viewSwitcher;
	private LoginTask loginTask;
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.lay_login);
    	
    	// When the flag is set, finish() runs before any view lookup, so the widget and handler
    	// fields stay null for this instance.
    	if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("qcontrol_pref_logedin", false)) {
    		intent = new Intent(this, CaptureActivity.class);
    		startActivity(intent);
    		finish();
    	} else {
    		user = (EditText) findViewById(R.id.lay_log_et_user);
    		pass = (EditText) findViewById(R.id.lay_log_et_pass);
    		nextButton = (Button) findViewById(R.id.lay_log_bt_login);
    		viewSwitcher = (ViewSwitcher) findViewById(R.id.lay_log_vs);
    		
    		Utils.setX(user, this);
    		Utils.setX(pass, this);
    		
    		// Must run before the attach below, because handler is null until this call creates
    		// it.
    		setHandlers();
    		
    		// Null on a fresh start, and also when the previous instance never started a login.
    		loginTask = (LoginTask) getLastCustomNonConfigurationInstance();
    		
    		if (loginTask != null) {
    			// Only a running task is reattached, and the widgets are put back into the same
    			// busy state that loginAttempt sets up.
    			if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
    				loginTask.attach(handler);
    				user.setEnabled(false);
        		    pass.setEnabled(false);
        			nextButton.setEnabled(false);
        			viewSwitcher.showNext();
    			}
    		}
    	}
	}
    
    @Override
	public Object onRetainCustomNonConfigurationInstance () {
    	// Keeps the task object alive across recreation so the next onCreate can pick it up.
    	return loginTask != null ? loginTask : super.onRetainCustomNonConfigurationInstance();
    }
    
	/**
	 * The user field is checked first, so with both fields empty only the missing-user toast
	 * appears. A field holding only spaces counts as filled.
	 */
	public void onClick(View v) {
		if (user.getText().toString().length() == 0)
			showToast(getString(R.string.txt_no_user));
		else {
			if (pass.getText().toString().length() == 0)
				showToast(getString(R.string.txt_no_pass));
			else
				loginAttempt();
		}	
	}
    
    private void setHandlers() {
    	handler = new Handler() {
			public void handleMessage(Message msg) {
				user.setEnabled(true);
			    pass.setEnabled(true);
				nextButton.setEnabled(true);
				// Reverses the showNext from loginAttempt or from the reattach path in onCreate,
				// whatever the outcome.
				viewSwitcher.showPrevious();
				
				Gson gson = new Gson();
				
				switch (msg.what) {
					case R.id.OKIDOKI:
						RegisterRetailerResponse registerRetResponse = msg.getData().getParcelable("registerRetResponse");
						
						// This flag is what onCreate checks on later launches to skip the form.
						// Flag and data are written in two separate commits.
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("qcontrol_pref_logedin", true).commit();
						// The response is stored as Gson JSON, then Base64-encoded through Crypto.
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("qcontrol_data_ret", Crypto.base64EncodeString(gson.toJson(registerRetResponse), false)).commit();
						
						Intent intent = new Intent (getApplicationContext(), CaptureActivity.class);
						startActivity(intent);
						finish();
						
						break;
					case R.id.ERROR:
						// The description is matched by substring, and the first matching branch
						// decides the message.
						RegisterRetailerResponse registerRetrResponse = msg.getData().getParcelable("registerRetResponse");
						// null when the answer could not be read
						if (registerRetrResponse == null)
							showToast(getString(R.string.txt_error));
						else if (registerRetrResponse.getResultDescription().contains("login data"))
							showToast(getString(R.string.txt_wronguser));
						else if (registerRetrResponse.getResultDescription().contains("Systemfehler"))
							showToast(getString(R.string.txt_wrongpass));
						else
							showToast(getString(R.string.txt_error));
						break;
					case R.id.NETWORK_ERROR:
						showToast(getString(R.string.txt_checkconnection));
						break;
				}
			}
		};
    }
    
    public void openRegistration(View view) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.portal.example/customer/de/signup"));
		startActivity(browserIntent);
	}
    
    public void loginAttempt() {
		user.setEnabled(false);
		pass.setEnabled(false);
		
		nextButton.setEnabled(false);
		viewSwitcher.showNext();
		
		// The task receives the raw credentials, this handler, a device identifier from Utils and
		// the activity.
		loginTask = new LoginTask(user.getText().toString(), pass.getText().toString(), handler, Utils.getImeiOrSerial(this), this);
		loginTask.execute();
	}
}

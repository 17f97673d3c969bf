package de.fensario.qcontrol.activities;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's activities: the Sherlock action bar and a short toast.
 */
public class BaseActivity extends SherlockFragmentActivity {

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}

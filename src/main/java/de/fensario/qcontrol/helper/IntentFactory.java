/*
 * Wraps a URL in an ACTION_VIEW intent; starting it is left to the caller.
 */
package de.fensario.qcontrol.helper;

import android.content.Intent;
import android.net.Uri;

public class IntentFactory {

	public static Intent getBrowserIntent(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}

/*
 * Finishes the activity five minutes after the last call to onActivity or onResume. Each such call
 * restarts the countdown, and onPause or shutdown cancels it.
 */
package de.fensario.qcontrol.camera;

import android.app.Activity;
import android.os.Handler;

/**
 * Finishes the activity when it has seen no activity for five minutes.
 */
final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler();
    private final Runnable finish;

    InactivityTimer(Activity activity) {
        finish = new FinishListener(activity);
    }

    void onActivity() {
        // Removing first keeps at most one finish pending.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    void onResume() {
        onActivity();
    }

    void onPause() {
        shutdown();
    }

    void shutdown() {
        handler.removeCallbacks(finish);
    }
}

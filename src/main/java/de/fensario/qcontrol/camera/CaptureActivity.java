/*
 * Scans codes through a camera preview and routes each decoded text by its content. JSON with
 * event keys starts a background request task, and a short dashed code starts a coupon request;
 * both report back through resultHandler, which opens the matching check screen or restarts the
 * preview. Any other text is base64-decoded, AES-decrypted and parsed into ticket or voucher data,
 * which is opened directly. onResume builds a CameraManager, and once the surface exists
 * initCamera opens it and creates the decode handler; onPause tears both down. A running request
 * task and the parsed client data survive rotation through the retained instance and saved state.
 */
package de.fensario.qcontrol.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.zxing.Result;

import de.fensario.qcontrol.QControl;
import de.fensario.qcontrol.R;
import de.fensario.qcontrol.activities.BaseActivity;
import de.fensario.qcontrol.activities.EventCheckActivity;
import de.fensario.qcontrol.activities.GastroCheckActivity;
import de.fensario.qcontrol.activities.Login;
import de.fensario.qcontrol.activities.TicketCheckActivity;
import de.fensario.qcontrol.activities.VoucherCheckActivity;
import de.fensario.qcontrol.asynctask.BaseRequestTask;
import de.fensario.qcontrol.asynctask.HandleAudioEventsTask;
import de.fensario.qcontrol.asynctask.HandleEventsTask;
import de.fensario.qcontrol.asynctask.HandleGastroCouponTask;
import de.fensario.qcontrol.data.AudioEventActions;
import de.fensario.qcontrol.data.CityEventActions;
import de.fensario.qcontrol.data.CodeControlActions;
import de.fensario.qcontrol.data.QCollectClientData;
import de.fensario.qcontrol.data.TicketData;
import de.fensario.qcontrol.data.VoucherOrderQrData;
import de.fensario.qcontrol.dialogs.CaptureDialog;
import de.fensario.qcontrol.helper.Utils;
import de.fensario.qcontrol.helper.crypto.Crypto;
import de.fensario.qcontrol.services.AudioEventResponse;
import de.fensario.qcontrol.services.CityEventResponse;
import de.fensario.qcontrol.services.GastroCodeControlResponse;

import java.io.IOException;

/**
 * This activity opens the camera, draws a viewfinder and hands each scanned
 * code to the matching check activity or server request.
 */
@SuppressLint("ParserError")
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Outer activity reference for the anonymous dialog listener in showDialog, where this means
     * the listener.
     */
    private Activity instance;
    private CameraManager cameraManager;
    private CaptureActivityHandler captureActivityHandler;
    /**
     * Non-null once a code has been decoded since the last onResume; onKeyDown uses it to restart
     * scanning instead of leaving.
     */
    private Result lastResult;
    /**
     * Tracks whether the preview surface exists, set in surfaceCreated and cleared in
     * surfaceDestroyed, so onResume knows whether to open the camera at once or wait for the
     * callback.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;
    private String characterSet;
    private IntentSource source;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    /**
     * Read once in onCreate from preferences, defaulting to true, and decides whether a decode
     * vibrates.
     */
    private Boolean hapticFeedback;
    private Vibrator vibrator;

    /**
     * Requested flash state; the menu flips it and pushes it to the camera, and
     * onPrepareOptionsMenu reapplies it.
     */
    private Boolean torch = false;

    /**
     * Created lazily by setHandlers and handed to every request task so results come back to this
     * activity.
     */
    private Handler resultHandler = null;

    /**
     * While true, handleDecode ignores new scans; only resultHandler clears it.
     */
    private Boolean taskRunning = false;
    /**
     * The current server request, returned from onRetainCustomNonConfigurationInstance so a
     * rotation can reattach it.
     */
    private BaseRequestTask requestTask;
    /**
     * Event client data parsed from the scanned JSON; the event confirm screens pass it on, so it
     * is also saved in onSaveInstanceState.
     */
    private QCollectClientData qccd;

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureActivityHandler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle icicle) {
        // Window features must be requested before the content view is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(icicle);

        // Keeps the display awake while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.lay_capture);

        // Stores the display rotation in a static field so other classes can read it without this
        // activity.
        QControl.orientation = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        hapticFeedback = preferences.getBoolean("sns_preferences_hapticfeedback", true);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_search));
        // Non-null only after a configuration change while a task was kept by
        // onRetainCustomNonConfigurationInstance.
        requestTask = (BaseRequestTask) getLastCustomNonConfigurationInstance();
        // The scanned event's client data goes on to the event check after a rotation too
        if (icicle != null) {
            qccd = icicle.getParcelable("clientData");
        }
        getSupportActionBar().setTitle(Html.fromHtml(Utils.getCompanyNameFromPreferences(this)));

        // A retained task that is still running gets the progress dialog back and is attached to
        // this instance's new resultHandler; a finished one is left alone.
        if (requestTask != null) {
            if (requestTask.getStatus() == AsyncTask.Status.RUNNING) {
                progressDialog.show();
                setHandlers();

                taskRunning = true;
                // Checks the retained task's class against each of the three task types in turn to
                // pick the matching attach call.
                if (requestTask.getClass().isAssignableFrom(HandleGastroCouponTask.class)) {
                    if (QControl.debug)
                        Log.i("RPT Task", "GastroTask");
                    ((HandleGastroCouponTask) requestTask).attach(resultHandler);
                } else if (requestTask.getClass().isAssignableFrom(HandleEventsTask.class)) {
                    if (QControl.debug)
                        Log.i("RPT Task", "EventTask");
                    ((HandleEventsTask) requestTask).attach(resultHandler);
                } else if (requestTask.getClass().isAssignableFrom(HandleAudioEventsTask.class)) {
                    ((HandleAudioEventsTask) requestTask).attach(resultHandler);
                }
            }
        }

        instance = this;
    }

    /**
     * Goes straight to the base back handling, so the source checks in onKeyDown are not applied
     * here.
     */
    public void onClick(View v) {
        super.onBackPressed();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is built on each resume, since onPause closes the driver of the
        // previous one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so initCamera creates a fresh decode handler for this session.
        captureActivityHandler = null;
        lastResult = null;

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Older Android versions need push buffers for a camera preview surface; newer ones
            // set this themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        inactivityTimer.onResume();

        // captureActivityHandler is non-null here only when the surface already existed and
        // initCamera ran above; otherwise it is still null from the reset and no message is sent.
        if (taskRunning) {
            if (captureActivityHandler != null) {
                Message msg = Message.obtain(captureActivityHandler, R.id.decode_succeeded);
                msg.sendToTarget();
            }
        }

        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped before the camera driver is closed, so decoding ends
        // before the camera goes away.
        if (captureActivityHandler != null) {
            captureActivityHandler.quitSynchronously();
            captureActivityHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // Without a surface the callback added in onResume is still registered; removing it keeps
        // surfaceCreated from opening the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed for a native app intent; for NONE or ZXING_LINK with a decoded
                // result it restarts scanning at once; anything else falls to the base class.
                if (source == IntentSource.NATIVE_APP_INTENT) {
                    return handled;
                }
                if ((source == IntentSource.NONE || source == IntentSource.ZXING_LINK) && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return handled;
                }
                handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag makes sure the camera is opened only once per surface, even if the callback
        // fires again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Leaves the camera to onPause; onResume then waits for surfaceCreated again.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Entry point for a decoded code; the branch order matters because a text with all four JSON
     * keys would also match the three-key test.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        if (resultHandler == null)
            setHandlers();
        if (QControl.debug)
            Log.i("CaptureActivity", "RawResult = " + rawResult.getText());
        inactivityTimer.onActivity();
        // Scans arriving while a request task is marked running are dropped without feedback.
        if (!taskRunning) {
            lastResult = rawResult;

            // A 25 ms vibration confirms the scan when haptic feedback is enabled.
            if (hapticFeedback)
                vibrator.vibrate(25);


            // Text containing the keys PI, EI, ET and TT is parsed as client data and sent to the
            // audio event task; the event id becomes text, so 42 is sent as "42".
            if (rawResult.getText().contains("\"PI\":") && rawResult.getText().contains("\"EI\":") && rawResult.getText().contains("\"ET\":") && rawResult.getText().contains("\"TT\":")) {
                progressDialog.setMessage(getString(R.string.txt_eventsearch));
                progressDialog.show();
                Gson g = new Gson();
                qccd = g.fromJson(rawResult.getText(), QCollectClientData.class);
                requestTask = new HandleAudioEventsTask(resultHandler, AudioEventActions.SCANNED_CODES, "", (""
                        + qccd.getEventId()), qccd.getPhoneImei(), "", 1);
                requestTask.execute();

            } else if (rawResult.getText().contains("\"PI\":") && rawResult.getText().contains("\"EI\":") && rawResult.getText().contains("\"ET\":")) {
                progressDialog.setMessage(getString(R.string.txt_eventsearch));
                progressDialog.show();
                Gson g = new Gson();
                qccd = g.fromJson(rawResult.getText(), QCollectClientData.class);
                requestTask = new HandleEventsTask(resultHandler, CityEventActions.SCANNED_CODES, "", (""
                        + qccd.getEventId()), qccd.getPhoneImei(), "", 1);
                requestTask.execute();

            } else if ((rawResult.getText().length() <= 12) && (rawResult.getText().contains("-"))) {
                progressDialog.setMessage(getString(R.string.txt_gastrosearch));
                progressDialog.show();
                requestTask = new HandleGastroCouponTask(resultHandler, rawResult.getText(), CodeControlActions.CONFIRM, Utils.getCompanyIdFromPreferences(getApplicationContext()));
                requestTask.execute();
            } else {
                String tmp;
                // First try the master id as key, then fall back to the company id
                try {
                    // The scanned text is base64-decoded, then AES-decrypted with the master id as
                    // text, and the JSON is routed by its TT value.
                    tmp = Crypto.base64DecodeToString(rawResult.getText(), false);
                    if (QControl.debug)
                        Log.i("CaptureActivity", "textToDecode:" + tmp);
                    tmp = Crypto.aesDecode("" + Utils.getMasterIdFromPreferences(getApplicationContext()), tmp);
                    if (QControl.debug)
                        Log.i("CaptureActivity", "AES wM decoded =" + tmp);
                    // TT 4 or 5 opens the ticket check, TT 7 the voucher check.
                    if (tmp.contains("\"TT\":4") || tmp.contains("\"TT\":5")) {
                        Gson g = new Gson();
                        TicketData td = g.fromJson(tmp, TicketData.class);
                        startTicketConfirmActivity(td);
                    } else if (tmp.contains("\"TT\":7")) {
                        Gson g = new Gson();
                        VoucherOrderQrData oqd = g.fromJson(tmp, VoucherOrderQrData.class);
                        startVoucherConfirmActivity(oqd);
                    } else {
                        // Any other TT throws into the catch so the same text is retried with the
                        // company id as key.
                        throw (new Exception());
                    }
                } catch (Exception e) {
                    try {
                        tmp = Crypto.base64DecodeToString(rawResult.getText(), false);
                        if (QControl.debug)
                            Log.i("CaptureActivity", "textToDecode:" + tmp);
                        // Second attempt: identical decode and routing, but keyed with the company
                        // id.
                        tmp = Crypto.aesDecode("" + Utils.getCompanyIdFromPreferences(getApplicationContext()), tmp);
                        if (QControl.debug)
                            Log.i("CaptureActivity", "AES decoded =" + tmp);
                        if (tmp.contains("\"TT\":4") || tmp.contains("\"TT\":5")) {
                            Gson g = new Gson();
                            TicketData td = g.fromJson(tmp, TicketData.class);
                            startTicketConfirmActivity(td);
                        } else if (tmp.contains("\"TT\":7")) {
                            Gson g = new Gson();
                            VoucherOrderQrData oqd = g.fromJson(tmp, VoucherOrderQrData.class);
                            startVoucherConfirmActivity(oqd);
                        } else {
                            // Neither key gives a known TT, so the user is told and the preview is
                            // restarted for the next scan.
                            showToast(getString(R.string.txt_qrcodenotrecognized));
                            if (captureActivityHandler != null) {
                                captureActivityHandler.sendEmptyMessage(R.id.restart_preview);
                            }
                        }
                    } catch (Exception e1) {
                        // Reached when base64 or AES decoding or JSON parsing fails with the
                        // company id too.
                        showToast(getString(R.string.txt_qrcodenotrecognized));
                        if (captureActivityHandler != null) {
                            captureActivityHandler.sendEmptyMessage(R.id.restart_preview);
                        }
                    }

                }
            }
        }
    }

    /**
     * Opens the camera on the given surface and creates the decode handler only if none exists, so
     * a second call in one session keeps the running handler.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (captureActivityHandler == null) {
                captureActivityHandler = new CaptureActivityHandler(this, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // Both the OK button and cancelling go through a FinishListener, so every way of closing
        // the dialog takes the same path.
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.txt_button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * Does nothing while no decode handler exists, for example when paused or before the camera
     * opens.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (captureActivityHandler != null) {
            captureActivityHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // setTorch reports whether the flash could be set; on false the flash item is hidden, and
        // each prepare also reapplies the current torch state.
        if (cameraManager != null) {
            if (!cameraManager.setTorch(torch)) {
                menu.findItem(R.id.menu_flash).setVisible(false);
            } else {
                menu.findItem(R.id.menu_flash).setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.capturemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_flash:
                // Flips the requested flash state and applies it at once.
                if (torch) {
                    torch = false;
                    cameraManager.setTorch(torch);
                } else {
                    torch = true;
                    cameraManager.setTorch(torch);
                }
                break;

            case R.id.menu_logout:
                // Logout removes both stored keys with commit, which writes synchronously before
                // the Login screen starts.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .remove("qcontrol_pref_logedin").commit();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .remove("qcontrol_data_ret").commit();
                Intent intent = new Intent(this, Login.class);
                // Runs the FinishListener before Login is started, as every route out of this
                // screen does.
                new FinishListener(this).run();
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Name: setHandlers Description: Handler for the returning Server-Class
     */
    @SuppressLint("HandlerLeak")
    private void setHandlers() {
        // Receives the outcome of every request task; it always hides the progress dialog and
        // clears taskRunning before handling the result.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                taskRunning = false;
                Bundle data;
                switch (msg.what) {
                    case R.id.SUCCESS:

                        data = msg.getData();
                        // SUCCESS comes from the event tasks; the bundle key tells city events
                        // apart, and any other SUCCESS bundle is read as an audio event response.
                        if (data.containsKey("cityEventResponse")) {
                            CityEventResponse cer = data.getParcelable("cityEventResponse");
                            startCollectEventConfirmActivity(cer);
                        } else {
                            AudioEventResponse cer = data.getParcelable("audioEventResponse");
                            startAudioCollectEventConfirmActivity(cer);
                        }

                        break;

                    case R.id.ERROR:

                        data = msg.getData();
                        GastroCodeControlResponse oor = data.getParcelable("codeControlResponse");
                        // null when the answer could not be read
                        if (oor != null && !oor.getCodeControlResponse().getResultDescription().equals("INVALID_ID"))
                            showToast(oor.getCodeControlResponse().getResultDescription());
                        else
                            showToast(getString(R.string.txt_error));
                        // After an error toast the preview restarts right away so the next code
                        // can be scanned.
                        restartPreviewAfterDelay(0L);

                        break;

                    case R.id.OKIDOKI:

                        data = msg.getData();
                        // OKIDOKI carries the coupon response on to the gastro confirm screen.
                        oor = data.getParcelable("codeControlResponse");
                        startGastroConfirmActivity(oor);

                        break;

                    // Network errors and unknown message codes both show the connection toast and
                    // restart the preview.
                    case R.id.NETWORK_ERROR:
                        showToast(getApplicationContext().getString(R.string.txt_checkconnection));
                        if (captureActivityHandler != null) {
                            captureActivityHandler.sendEmptyMessage(R.id.restart_preview);
                        }
                        break;

                    default:
                        showToast(getApplicationContext().getString(R.string.txt_checkconnection));
                        if (captureActivityHandler != null) {
                            captureActivityHandler.sendEmptyMessage(R.id.restart_preview);

                        }
                        break;
                }
            }
        };
    }

    public void startGastroConfirmActivity(GastroCodeControlResponse gccr) {

        Intent i = new Intent(getApplicationContext(), GastroCheckActivity.class);
        i.putExtra("codeControlResponse", gccr);
        startActivity(i);
        // Each start method builds the intent with its extras, starts the check screen and then
        // runs the FinishListener.
        new FinishListener(this).run();
    }

    public void startTicketConfirmActivity(TicketData td) {

        Intent i = new Intent(getApplicationContext(), TicketCheckActivity.class);
        i.putExtra("ticketData", td);
        startActivity(i);
        new FinishListener(this).run();
    }

    public void startVoucherConfirmActivity(VoucherOrderQrData td) {

        Intent i = new Intent(getApplicationContext(), VoucherCheckActivity.class);
        i.putExtra("orderData", td);
        startActivity(i);
        new FinishListener(this).run();
    }

    public void startCollectEventConfirmActivity(CityEventResponse cer) {

        Intent i = new Intent(getApplicationContext(), EventCheckActivity.class);
        i.putExtra("cityEventResponse", cer);
        // qccd comes from the scanned JSON in handleDecode, or from saved state after a rotation.
        i.putExtra("clientData", qccd);
        startActivity(i);
        new FinishListener(this).run();
    }

    public void startAudioCollectEventConfirmActivity(AudioEventResponse aer) {

        Intent i = new Intent(getApplicationContext(), EventCheckActivity.class);
        i.putExtra("audioEventResponse", aer);
        i.putExtra("clientData", qccd);
        startActivity(i);
        new FinishListener(this).run();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreate so the client data survives recreation.
        outState.putParcelable("clientData", qccd);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Handing back the task lets the recreated activity reattach its handler in onCreate.
        if (requestTask != null) {
            return requestTask;
        } else {
            return super.onRetainCustomNonConfigurationInstance();
        }
    }

    public void showOwnDialog(String rawresult, int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any earlier dialog under the same tag is removed in the same transaction, so only one
        // capture dialog is shown at a time.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dlg_capture");
        if (prev != null) {
            ft.remove(prev);
        }
        CaptureDialog.newInstance(rawresult, type).show(ft, "dlg_capture");
    }

    private void showDialog(String result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(result);
        builder.setPositiveButton(getString(R.string.txt_scan), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Scan again dismisses the dialog and restarts the preview after 10 ms.
                restartPreviewAfterDelay(10L);
            }
        });

        builder.setNegativeButton(getString(R.string.txt_exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the outer activity through instance, since this here is the click listener.
                new FinishListener(instance).run();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

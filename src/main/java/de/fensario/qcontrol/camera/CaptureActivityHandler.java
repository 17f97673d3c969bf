/*
 * Runs the scan loop between the camera and a decoding thread. Building it starts the preview and
 * asks CameraManager for one frame, which arrives on the decoding thread as an R.id.decode
 * message. decode then posts R.id.decode_succeeded or R.id.decode_failed back to this handler.
 * This handler either hands the result to the activity or requests the next frame. A success
 * requests no further frame, so scanning rests until an R.id.restart_preview message arrives.
 * quitSynchronously stops the preview and the thread and drops results still queued.
 */
package de.fensario.qcontrol.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.fensario.qcontrol.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Starts the preview and a decoding thread, which reads each preview frame for a QR code. A code
 * found goes to the activity's handleDecode; after a miss the next frame is read.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Filled only when a character set is given; an empty map leaves the reader on its own
     * defaults.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    CaptureActivityHandler(CaptureActivity activity, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Bound to the decoding thread's looper, so decode and the QRCodeReader it uses run only
        // there, never on the thread that owns this handler.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == R.id.decode_failed) {
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        activity.drawViewfinder();
    }

    /** Runs on the decoding thread. */
    private void decode(byte[] data, int width, int height) {
        // Takes the whole frame, from 0,0 at full width and height, not just the framing
        // rectangle, and does not mirror it.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            obtainMessage(R.id.decode_succeeded, result).sendToTarget();
        } catch (ReaderException e) {
            sendEmptyMessage(R.id.decode_failed);
        } finally {
            // Clears the reader after every frame, hit or miss, so one frame leaves no state for
            // the next.
            reader.reset();
        }
    }

    public void quitSynchronously() {
        cameraManager.stopPreview();
        // quit drops messages still queued for the decoding thread; join then waits at most 500 ms
        // for a decode already running, which may still post a result.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // leave the thread
        }
        // Discards results posted before or during the join, so handleDecode is not reached once
        // quitting has begun.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}

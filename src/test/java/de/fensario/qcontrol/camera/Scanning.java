package de.fensario.qcontrol.camera;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import de.fensario.qcontrol.R;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The scanner as a user has it: its surface is created and the camera (Robolectric's
 * ShadowCamera) sees a QR code.
 */
public class Scanning {

	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	public static CaptureActivity open() {
		return start().get();
	}

	public static ActivityController<CaptureActivity> start() {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		controller.get().surfaceCreated(((SurfaceView) controller.get().findViewById(R.id.preview_view)).getHolder());
		return controller;
	}

	/** Hands the scanner a preview frame that shows the text as a QR code. */
	public static void show(CaptureActivity scanner, String text) throws WriterException {
		shadowOf(scanner.getCameraManager().camera).invokePreviewCallback(frame(text));
	}

	/**
	 * Whether zxing reads the text's code from a frame: 2.1 misses some of the codes that it writes,
	 * whatever their size or place, where a camera would go on to the next frame.
	 */
	public static boolean readable(String text) throws WriterException {
		try {
			new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(frame(text), WIDTH, HEIGHT, 0, 0, WIDTH, HEIGHT, false))));
			return true;
		} catch (ReaderException e) {
			return false;
		}
	}

	/** A preview frame (NV21, 640x480) that shows the text as a QR code. */
	private static byte[] frame(String text) throws WriterException {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frame[(y + 40) * WIDTH + x + 120] = 0;
				}
			}
		}
		return frame;
	}
}

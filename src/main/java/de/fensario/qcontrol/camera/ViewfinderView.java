/*
 * Draws the scanning overlay: the area around CameraManager's framing rectangle is shaded and the
 * rectangle gets a white outline. Nothing is drawn until setCameraManager has been called.
 */
package de.fensario.qcontrol.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the camera preview: shades all but the framing rectangle and draws its border.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint();
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Only asks for a redraw; onDraw works out the frame again each time.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Black at alpha 0x60 out of 0xFF, so the preview stays visible through the shade.
        paint.setColor(0x60000000);
        // Four bands cover the view around the frame without overlap: above, left of, right of and
        // below it. On a 1080 by 1920 screen the side is 1080 * 5 / 8 = 675, so the frame runs
        // from 202,622 to 877,1297.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}

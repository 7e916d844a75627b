// Stand-in for BGAQRCode-Android: QRCodeView. The camera is a device: a code held before it is handed in
// through QRCodeView.presentCode(text), and the spotting view delivers it to its delegate.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private static QRCodeView spotting;
    private static String pendingCode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spot;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GREEN);
    }

    /** Holds a code before the camera: the view that is spotting (now or next) reads it. */
    public static void presentCode(String text) {
        pendingCode = text;
        if (spotting != null) {
            spotting.handler.post(spotting::read);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * This only checks the CAMERA permission and darkens the background. No camera is opened and
     * no preview is shown, unlike the library, which opens the device camera here.
     */
    public void startCamera() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraOn = false;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOn = true;
        setBackgroundColor(Color.DKGRAY);
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
        setBackgroundColor(Color.BLACK);
    }

    public void showScanRect() {
        showRect = true;
        invalidate();
    }

    public void startSpot() {
        spot = true;
        spotting = this;
        handler.post(this::read);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpot() {
        spot = false;
        if (spotting == this) {
            spotting = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void read() {
        if (!cameraOn || !spot || pendingCode == null || delegate == null) {
            return;
        }
        String text = pendingCode;
        pendingCode = null;
        stopSpot();
        delegate.onScanQRCodeSuccess(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float l = (getWidth() - side) / 2, t = (getHeight() - side) / 2;
            canvas.drawRect(l, t, l + side, t + side, paint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * This stub never calls it. The library reports ambient brightness from camera frames.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}

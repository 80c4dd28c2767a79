/*
 * Opens the camera once the preview surface exists, shows its preview and gets each frame back in
 * onPreviewFrame, where the shared reader tries to read a QR code from the frame's luminance. The
 * first frame that decodes stops further frames, sets the text as the result and closes the
 * screen; frames without a code are dropped. previewSize, set when the camera opens, gives each
 * frame's dimensions, and surfaceDestroyed stops and releases the camera.
 */
package com.synerel.housekeeper.gcym.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synerel.housekeeper.gcym.BaseActivity;
import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.utils.ToastUtil;

/** Shows the camera preview and decodes its frames until a QR code is read; answers it as qr_scan_result. */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitleShow("扫一扫");
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is used only where the camera supports it; otherwise its default
            // mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = parameters.getPreviewSize();
            // Turns only the on-screen preview; the frames handed to onPreviewFrame keep the
            // camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtil.showShort(this, "无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed before release so no frame arrives for a released camera;
            // camera is nulled so a second destroy does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the first width × height bytes are read, as luminance; at 640 × 480 that is 307200
        // bytes, over the whole frame with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Removing the callback first keeps later frames from decoding again and setting a
            // second result while the screen closes.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame yet
        } finally {
            // The reader is reset after every attempt, read or not, so nothing carries over to the
            // next frame.
            reader.reset();
        }
    }
}

/*
 * Drives a camera preview on a SurfaceView. Once the surface exists, it attaches the camera and
 * records a preview size. On every surface change it stops the preview, derives the display
 * rotation, focus mode and preview size, reports a picture aspect ratio to the listener, resizes
 * itself to fill its parent centered, and restarts the preview. The camera is supplied by the
 * caller and is never released here.
 */
package io.calvaza.android.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.calvaza.android.utils.camera.listeners.CalvazaCameraListener;

import java.io.IOException;

class CalvazaCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = SurfaceView.class.getSimpleName();

    private final int cameraId;
    @NonNull
    private final Camera camera;
    @NonNull
    private final CalvazaCameraListener calvazaCameraListener;

    /**
     * Preview size picked in surfaceCreated and read by surfaceChanged, which relies on the
     * surface having been created first.
     */
    private Camera.Size mSize;

    CalvazaCameraPreview(@NonNull Context context, int cameraId, @NonNull Camera camera, @NonNull CalvazaCameraListener cameraListener) {
        super(context);

        this.cameraId = cameraId;
        this.camera = camera;
        this.calvazaCameraListener = cameraListener;

        this.getHolder().addCallback(CalvazaCameraPreview.this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();

            // Replaces the candidate whenever a size is taller or wider than it: given 640x480
            // then 320x720, the taller 320x720 is kept.
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                if (mSize == null || ((size.height > mSize.height) || (size.width > mSize.width))) {
                    mSize = size;
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.getHolder().getSurface() == null)
            return;

        try {
            // The preview may not be running yet, so any failure to stop it is ignored and
            // reconfiguration goes on.
            camera.stopPreview();
        } catch (Exception ignored) {}

        Camera.Parameters parameters = camera.getParameters();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int realRotation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: for example, sensor orientation 270 at display rotation 90 gives (360
            // - 0) % 360 = 0.
            realRotation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: sensor orientation 90 gives 90 at display rotation 0, and 0 at display
            // rotation 90.
            realRotation = (info.orientation - degrees + 360) % 360;
        }

        parameters.setRotation(realRotation);
        camera.setDisplayOrientation(realRotation);

        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        parameters.setPreviewSize(mSize.width, mSize.height);

        Camera.Size size = parameters.getPictureSize();

        float ratio;
        // Every product and division here is integer math before the float cast; a 4000x3000
        // picture in a 1080x1920 surface gives 1440 < 1920, so ratio = 1440 / 1080, about 1.33.
        if (size.width * width / size.height < height) {
            ratio = (float) (size.height * height / size.width) / width;
        } else {
            ratio = (float) (size.width * width / size.height) / height;
        }

        calvazaCameraListener.onRatioChanged(ratio);

        int newWidth;
        int newHeight;

        // At 90 and 270 degrees the preview's width and height are swapped to match the view.
        if (degrees == 0 || degrees == 180) {
            newWidth = mSize.width;
            newHeight = mSize.height;
        } else {
            newWidth = mSize.height;
            newHeight = mSize.width;
        }

        FrameLayout.LayoutParams layoutParams;
        // Sizes the view to cover the surface, overflowing one axis and centered: 1920x1080
        // swapped at 90 degrees in a 1080x1920 surface gives 1080*1080/1920 = 607 < 1920, so
        // 3413x1920.
        if (((width * newWidth) / newHeight) < height)
            layoutParams = new FrameLayout.LayoutParams((newHeight * height / newWidth), height);
        else
            layoutParams  = new FrameLayout.LayoutParams(width, (width * newWidth) / newHeight);

        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);

        try {
            camera.setParameters(parameters);
            camera.setPreviewDisplay(this.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // Parameter or preview failures are reported to the listener instead of being thrown.
            calvazaCameraListener.onCameraError(e);
        }
    }

    public void release() {
        // Stops surface events reaching this object; the camera itself is not released here.
        this.getHolder().removeCallback(this);
    }

}

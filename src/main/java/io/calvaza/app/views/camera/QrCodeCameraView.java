/*
 * A camera preview that scans for QR codes and reports what it reads. When its surface is created,
 * it builds a barcode detector limited to QR codes and an autofocus camera source that draws into
 * this view's holder, and it registers itself as the detector's processor. Each set of detections
 * comes back to receiveDetections, which passes the first decoded value to the current listener.
 * The detector and camera exist only between surfaceCreated and surfaceDestroyed, so
 * getBarcodeDetector returns null before the first surface is created.
 */
package io.calvaza.app.views.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.io.IOException;

public class QrCodeCameraView extends SurfaceView implements SurfaceHolder.Callback, Detector.Processor<Barcode> {

    /**
     * Receives the text of a decoded QR code; NO_OP lets the view call the listener without
     * checking for null.
     */
    public interface QrCodeCameraListener {
        QrCodeCameraListener NO_OP = new QrCodeCameraListener() {
            @Override
            public void onQrCodeDetected(String qrCode) {
            }
        };

        void onQrCodeDetected(String qrCode);
    }

    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Starts as NO_OP and is declared non-null, so receiveDetections can call it directly.
     */
    @NonNull
    private QrCodeCameraListener listener = QrCodeCameraListener.NO_OP;

    public QrCodeCameraView(Context context) {
        this(context, null);
    }

    public QrCodeCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The surface callbacks registered here are what start and release the camera.
        getHolder().addCallback(this);
    }

    public BarcodeDetector getBarcodeDetector() {
        return barcodeDetector;
    }

    public void setCameraListener(@NonNull QrCodeCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Restricting the detector to QR_CODE and setting this view as its processor sends
            // every batch of results to receiveDetections.
            barcodeDetector = new BarcodeDetector.Builder(ApplicationInjector.applicationContext())
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();
            barcodeDetector.setProcessor(this);
            cameraSource = new CameraSource.Builder(ApplicationInjector.applicationContext(), barcodeDetector)
                    .setAutoFocusEnabled(true)
                    .build();
            // start needs the surface to exist, which is why this runs in surfaceCreated; the
            // checked IOException is rethrown unchecked because the callback cannot declare it.
            cameraSource.start(getHolder());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Both objects are released when the surface goes away, and a new pair is built on the
        // next surfaceCreated.
        barcodeDetector.release();
        cameraSource.release();
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> detectedItems = detections.getDetectedItems();
        // Only the entry at index 0 is reported, so if several codes are detected together the
        // others are dropped; a code that stays in view can be reported again on later detections.
        if (detectedItems.size() != 0) {
            listener.onQrCodeDetected(detectedItems.valueAt(0).displayValue);
        }
    }

    @Override
    public void release() {
    }
}

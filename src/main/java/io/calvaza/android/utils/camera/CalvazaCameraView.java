/*
 * Hosts a camera preview with a flash overlay above it, opening the selected camera when attached
 * to a window and releasing it when detached. It also reopens the camera whenever the id changes.
 * Taps refocus the camera before reaching any client click listener. capturePicture returns an
 * Observable that, once subscribed, focuses if auto focus is supported, writes the JPEG to a
 * timestamped file, corrects its orientation from EXIF, applies the configured transformer and
 * rewrites the file. It then restarts the preview and fades the flash out.
 */
package io.calvaza.android.utils.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.utils.R;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.camera.listeners.CalvazaCameraListener;
import io.calvaza.android.utils.converters.transformers.RotatePictureTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CalvazaCameraView extends FrameLayout implements View.OnClickListener {

    /**
     * Names files to the second, so two captures within one second get the same name and the later
     * one overwrites the earlier.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    @Nullable
    private View.OnClickListener clickListener;
    /**
     * Null until attached and after release; onClick checks for null, while capturePicture expects
     * the camera to be open.
     */
    private Camera camera;
    private CalvazaCameraPreview cameraPreview;

    private final View flashView;

    /**
     * Passed straight to Camera.open; defaults to 0 or to the camera XML attribute.
     */
    private int cameraId = 0;

    public CalvazaCameraView(@NonNull Context context) {
        this(context, null);
    }

    public CalvazaCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalvazaCameraView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        flashView = new View(context);
        flashView.setBackgroundColor(CalvazaUtils.capturedFlashColor());
        // Transparent until a capture starts.
        flashView.setAlpha(0);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalvazaCameraView, defStyleAttr, 0);

        cameraId = array.getInt(R.styleable.CalvazaCameraView_camera, 0);

        array.recycle();

        // Calls the superclass version because the override below only stores a client listener;
        // routing this view through it would make onClick call itself.
        super.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseCamera();

        super.onDetachedFromWindow();
    }

    public void setCameraId(int cameraId) {
        if (this.cameraId != cameraId) {
            this.cameraId = cameraId;
            refreshCamera();
        }
    }

    private void refreshCamera() {
        // Releasing first means only one camera is held at a time; Camera.open fails while another
        // client holds the same camera.
        releaseCamera();

        camera = Camera.open(cameraId);
        // The no-op listener discards ratio and error events from the preview.
        cameraPreview = new CalvazaCameraPreview(getContext(), cameraId, camera, CalvazaCameraListener.NO_OP);

        addView(cameraPreview);
        // Added after the preview so the flash draws above it.
        addView(flashView);
    }

    private void releaseCamera() {
        // Detaches the preview from surface events before its views are removed and the camera is
        // released.
        if (cameraPreview != null)
            cameraPreview.release();

        removeAllViews();

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field makes repeated release calls no-ops and lets onClick skip the
            // camera.
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (camera != null) {
            // Cancels any focus run in progress so a new one starts from this tap.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }

        if (clickListener != null)
            clickListener.onClick(v);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.clickListener = l;
    }

    public Observable<File> capturePicture() {
        // The flash shows as soon as this method is called, before any subscription.
        flashView.setAlpha(1);

        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(final Subscriber<? super File> subscriber) {
                // Without auto focus the picture is taken at once; otherwise it is taken after
                // focusing, whether or not focusing succeeded.
                if (!camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    takePicture(subscriber);
                    return;
                }

                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        takePicture(subscriber);
                    }
                });
            }

            private void takePicture(final Subscriber<? super File> subscriber) {
                // Only the JPEG callback is supplied; shutter, raw and postview are skipped.
                camera.takePicture(null, null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        final File destinationFolder = CalvazaUtils.mediaDestinationProvider().get();
                        // Fails the stream if the folder is missing and cannot be created.
                        if (!destinationFolder.exists() && !destinationFolder.mkdirs()) {
                            subscriber.onError(new IllegalStateException("Unable de create target folder."));
                            return;
                        }

                        final String timeStamp = DATE_FORMAT.format(new Date());
                        final File pictureFile = new File(destinationFolder, "IMG_" + timeStamp + ".jpg");

                        FileOutputStream fos;
                        try {
                            fos = new FileOutputStream(pictureFile);
                            fos.write(data);
                            fos.close();

                            subscriber.onNext(pictureFile);
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).flatMap(new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(File pictureFile) {
                try {
                    // The just-saved JPEG is decoded, reoriented, transformed and written back
                    // over the same file at quality 100.
                    Bitmap bitmap = extractBitmap(pictureFile);
                    bitmap = CalvazaUtils.capturedPictureTransformer().convert(bitmap);

                    FileOutputStream output = new FileOutputStream(pictureFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.close();
                } catch (IOException e) {
                    // Turns I/O failures into an error emission rather than a thrown exception.
                    return Observable.error(e);
                }

                return Observable.just(pictureFile);
            }
        }).doOnTerminate(new Action0() {
            @Override
            public void call() {
                // takePicture stops the preview, so it is restarted once the capture ends.
                camera.startPreview();

                // doOnTerminate runs on completion and on error, so the flash fades whether the
                // capture succeeded or failed.
                flashView.animate().alpha(0).start();
            }
        }).subscribeOn(Schedulers.computation());
    }


    private Bitmap extractBitmap(File pictureFile) throws IOException {
        // Treats the camera as mirrored when its id equals the front-facing constant.
        final boolean mirror = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Defaults to 0 when the image has no orientation tag, which falls into the default
        // branch.
        final int orientation = new ExifInterface(pictureFile.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getPath());

        switch (orientation) {
            case 3:
                bitmap = RotatePictureTransformer.rotateTransformer(180).convert(bitmap);
                break;
            // EXIF value 6 is the 90-degree case; a mirrored image is turned the other way, 270
            // instead of 90.
            case 6:
                bitmap = RotatePictureTransformer.rotateTransformer(mirror ? 270 : 90).convert(bitmap);
                break;
            case 8:
                bitmap = RotatePictureTransformer.rotateTransformer(mirror ? 90 : 270).convert(bitmap);
                break;
            default:
                // With no rotation tag, a mirrored image is still turned 180 degrees.
                if (mirror)
                    bitmap = RotatePictureTransformer.rotateTransformer(180).convert(bitmap);
                break;
        }
        return bitmap;
    }
}

/*
 * Stand-in for Google Play services' vision CameraSource (com.google.android.gms.vision
 * .CameraSource), the device camera feeding a detector. Plain stand-in that lets the project's
 * code run: it opens no camera and feeds no frames.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private CameraSource() {
    }

    public static class Builder {

        public Builder(@NonNull Context context, @NonNull Detector<?> detector) {
        }

        @NonNull
        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        @NonNull
        public CameraSource build() {
            return new CameraSource();
        }
    }

    /**
     * Never throws here; the library's start throws IOException when the camera cannot be opened.
     */
    public void start(@NonNull SurfaceHolder surfaceHolder) throws IOException {
    }

    public void release() {
    }
}

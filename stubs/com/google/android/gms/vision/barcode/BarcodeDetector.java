/*
 * Stand-in for Google Play services' vision BarcodeDetector (com.google.android.gms.vision
 * .barcode.BarcodeDetector). Plain stand-in that lets the project's code run: it decodes no image.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    public static class Builder {

        public Builder(@NonNull Context context) {
        }

        /**
         * @param formats Barcode format flags, e.g. Barcode.QR_CODE.
         */
        @NonNull
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        @NonNull
        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}

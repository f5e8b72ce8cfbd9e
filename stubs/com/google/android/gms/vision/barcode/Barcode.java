/*
 * Stand-in for Google Play services' vision Barcode (com.google.android.gms.vision.barcode
 * .Barcode), one barcode read from a frame. Plain stand-in that lets the project's code run.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    /**
     * The barcode's value as readable text.
     */
    public String displayValue;
}

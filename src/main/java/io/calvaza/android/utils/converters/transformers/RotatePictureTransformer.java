/*
 * Rotates a bitmap by a fixed angle into a new filtered bitmap and recycles the input when it
 * differs from the result; rotateTransformer just builds one.
 */
package io.calvaza.android.utils.converters.transformers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.calvaza.android.common.Converter;

public class RotatePictureTransformer implements Converter<Bitmap, Bitmap> {

    private final int degrees;

    public RotatePictureTransformer(int degrees) {
        this.degrees = degrees;
    }

    public static Converter<Bitmap, Bitmap> rotateTransformer(int degrees) {
        return new RotatePictureTransformer(degrees);
    }

    @Override
    public Bitmap convert(Bitmap from) {
        Bitmap rotateBitmap = Bitmap.createBitmap(from, 0, 0, from.getWidth(), from.getHeight(), new Matrix() {
            {
                // Output size follows the rotated bounds: at 90 degrees a 300x200 input gives
                // 200x300.
                postRotate(degrees);
            }
        }, true);

        if (from != rotateBitmap) {
            from.recycle();
        }
        return rotateBitmap;
    }
}

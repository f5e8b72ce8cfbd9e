/*
 * Mirrors a bitmap left to right into a filtered copy and recycles the input whenever a different
 * bitmap comes back, so callers must not use the argument afterwards.
 */
package io.calvaza.android.utils.converters.transformers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.calvaza.android.common.Converter;

public class MirrorPictureTransformer implements Converter<Bitmap, Bitmap> {

    @Override
    public Bitmap convert(Bitmap from) {
        Bitmap mirrorBitmap = Bitmap.createBitmap(from, 0, 0, from.getWidth(), from.getHeight(), new Matrix() {
            {
                preScale(-1, 1);
            }
        }, true);

        if (from != mirrorBitmap) {
            from.recycle();
        }
        return mirrorBitmap;
    }
}

/*
 * Shrinks a bitmap to fit within a maximum width and height while keeping its aspect ratio,
 * leaving smaller images at their size, and recycles the input when a new bitmap is returned.
 */
package io.calvaza.android.utils.converters.transformers;

import android.graphics.Bitmap;

import io.calvaza.android.common.Converter;

public class ThresholdingPictureSizeTransformer implements Converter<Bitmap, Bitmap> {

    private final int maxWidth;
    private final int maxHeight;

    public ThresholdingPictureSizeTransformer(int maxSize) {
        this(maxSize, maxSize);
    }

    public ThresholdingPictureSizeTransformer(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap convert(Bitmap from) {
        int width = from.getWidth();
        int height = from.getHeight();
        if (width > maxWidth) {
            // Integer division truncates, so the result is kept at least 1 for a very thin
            // image, as createScaledBitmap rejects 0.
            height = Math.max(1, (maxWidth * height) / width);
            width = maxWidth;
        }
        // Checked after the width step using the already reduced sizes: with limits 100x100, a
        // 400x200 input becomes 100x50 there and passes this test unchanged.
        if (height > maxHeight) {
            width = Math.max(1, (maxHeight * width) / height);
            height = maxHeight;
        }
        // Filtering is off, so pixels are sampled without smoothing.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(from, width, height, false);
        if (from != scaleBitmap) {
            from.recycle();
        }
        return scaleBitmap;
    }
}

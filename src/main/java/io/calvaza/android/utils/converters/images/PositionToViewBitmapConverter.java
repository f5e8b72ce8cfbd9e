/*
 * Renders the region of a View given by width and height ratios into a new RGB_565 bitmap,
 * shifting a canvas so the region's corner lands at the bitmap origin.
 */
package io.calvaza.android.utils.converters.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import io.calvaza.android.common.Converter;

import org.jetbrains.annotations.NotNull;

public class PositionToViewBitmapConverter implements Converter<RectF, Bitmap> {

    @NotNull
    private final View view;

    public PositionToViewBitmapConverter(@NotNull View view) {
        this.view = view;
    }

    @Override
    public Bitmap convert(RectF position) {
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        final float left = clampRatio(position.left);
        final float top = clampRatio(position.top);
        // Raising right and bottom to at least left and top keeps the size non-negative; a size
        // under one pixel becomes 1.
        final float right = Math.max(left, clampRatio(position.right));
        final float bottom = Math.max(top, clampRatio(position.bottom));
        Bitmap screenshot = Bitmap.createBitmap(Math.max(1, (int) (viewWidth*(right - left))),
                                                Math.max(1, (int) (viewHeight*(bottom - top))),
                                                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(screenshot);
        canvas.save();
        // For a 200x100 view and ratios 0.25, 0.5, 0.75, 1.5 the bottom clamps to 1, giving a
        // 100x50 bitmap and a shift of -50, -50.
        canvas.translate(-viewWidth*left, -viewHeight*top);
        view.draw(canvas);
        canvas.restore();
        return screenshot;
    }

    /**
     * NaN fails the greater-than test, so it maps to 0 like negatives.
     */
    private static float clampRatio(float value) {
        if (!(value > 0f)) {
            return 0f;
        }
        return Math.min(value, 1f);
    }

}

// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.ui.AspectRatioFrameLayout: a
// FrameLayout that shrinks one side of its measured size to keep the given aspect ratio.
// Named in the README.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Shrinks whichever side keeps the content inside the measured size.
     */
    public static final int RESIZE_MODE_FIT = 0;
    /**
     * Keeps the measured width; the height follows the ratio.
     */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /**
     * Keeps the measured height; the width follows the ratio.
     */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    /**
     * Ratios this close to the measured one leave the size as measured.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /**
     * Width over height; 0 until set, which leaves the size as measured.
     */
    private float aspectRatio;
    private int resizeMode = RESIZE_MODE_FIT;

    /**
     * Only this constructor exists, so unlike the library class this one cannot be inflated from a
     * layout file, which needs a (Context, AttributeSet) constructor.
     */
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        float deformation = aspectRatio / ((float) width / height) - 1;
        if (Math.abs(deformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            return;
        }
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / aspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            default:
                if (deformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

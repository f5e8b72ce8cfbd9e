/*
 * Draws a circular arc that runs in one of two modes. While no progress is set, or progress is
 * zero, a looping animator moves an arc in the main color. Once setProgressWithAnimation is
 * called, that moving arc is drawn in a faded color, with a main-colored arc starting at 90
 * degrees on top whose length animates to the requested fraction of a full turn. The looping
 * animator runs only while the view is attached to a window. The color comes from a CalvazaUi key
 * in the styled attributes, or colorAccent if none resolves.
 */
package io.calvaza.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;

/**
 * A view that displays either a determinate or indeterminate progress indicator (depending if a
 * value is set or not). When no value is set it displays something that animates in an
 * indeterminate way.
 */
public class ProgressIndicatorView extends View {

    /**
     * The stroke width is 4dp in pixels, and onMeasure also subtracts it so the stroke stays
     * inside the view.
     */
    private final static int STROKE_WIDTH = DimensionUtils.dpToPx(4);
    private final int color;
    private final int secondColor;
    /**
     * Each cycle goes from 0 to 1 in 1.5 seconds and repeats forever because of the repeat count
     * set below.
     */
    private final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            .setDuration(1500L);
    private final Paint paint;
    private final RectF rect;
    private boolean isIndeterminate;
    private float startAngle;
    private float sweepAngle;
    private float progress;

    public ProgressIndicatorView(Context context) {
        this(context, null);
    }

    public ProgressIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isIndeterminate = true;
        startAngle = 0f;
        sweepAngle = 0f;
        progress = 0f;
        rect = new RectF();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorView, defStyleAttr, 0);
        String colorKey = attributes.getString(0);
        Integer calvazaColor = colorKey != null ? CalvazaUi.calvazaUiRetriever().getColor(colorKey) : null;
        attributes.recycle();
        color = (calvazaColor == null)
                ? ContextCompat.getColor(context, R.color.colorAccent)
                : calvazaColor;
        // A faded variant derived from the main color, used for the moving arc once real progress
        // is shown.
        secondColor = AnimUtils.alphaOn(0.2f, color);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The start angle follows f cubed and the end angle follows 1-(1-f) squared, so
                // the arc grows and then shrinks. At f=0.5, start=45 and end=270, giving sweep=225
                // and a start angle of 135 after the +90 shift.
                startAngle = (float) (Math.pow(fraction, 3) * 360);
                sweepAngle = (float) ((1 - Math.pow(1 - fraction, 2)) * 360) - startAngle;
                startAngle += 90;
                invalidate();
            }
        });
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller side after padding and stroke, then centers a square. For a 100x80 px
        // view with no padding and an 8 px stroke, size=min(92,72)=72 and the offset is (14,4).
        int viewSize = Math.min(
                getMeasuredWidth() - STROKE_WIDTH - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - STROKE_WIDTH - getPaddingTop() - getPaddingBottom()
        );
        rect.set(0, 0, viewSize, viewSize);
        rect.offsetTo((getMeasuredWidth() - viewSize) / 2, (getMeasuredHeight() - viewSize) / 2);
    }


    public void setProgressWithAnimation(float progress) {
        isIndeterminate = false;
        // Input is clamped to 0..1, and progress is kept in degrees, so 0.25 animates toward 90.
        float relativeProgress = Math.min(1, Math.max(0, progress));
        // Starts from the current angle, so a new value continues from the one shown.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(this.progress, 360f * relativeProgress)
                .setDuration(350);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ProgressIndicatorView.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        valueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        valueAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero progress is drawn like the indeterminate mode, in the full color.
        if (isIndeterminate || progress == 0) {
            paint.setColor(color);
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
        } else {
            paint.setColor(secondColor);
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
            paint.setColor(color);
            // Begins at 90 degrees, the bottom of the circle, and runs clockwise for progress
            // degrees.
            canvas.drawArc(rect, 90, progress, false, paint);
        }
    }

}

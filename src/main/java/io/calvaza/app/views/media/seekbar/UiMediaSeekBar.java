/*
 * A custom-drawn horizontal seek bar that paints a background track, a foreground segment up to
 * the progress, and a thumb drawable. Its colors and thumb image come from the MediaSeekBarType
 * chosen in XML. Drag moves convert the x coordinate into progress and report it to a
 * SeekBar.OnSeekBarChangeListener with a null SeekBar and fromUser true. setProgress reports
 * programmatic changes with fromUser false. onMeasure sets the track rectangle and thumb size that
 * both touch handling and drawing rely on.
 */
package io.calvaza.app.views.media.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.SeekBar;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.views.seekable.Seekable;
import io.calvaza.app.R;

public class UiMediaSeekBar extends View implements Seekable {

    private final int fgColor;
    private final int bgColor;
    private final Drawable thumbDrawable;
    /**
     * Track thickness in pixels, computed once when the class loads.
     */
    private static final int TRACK_SIZE = DimensionUtils.dpToPx(3);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Recomputed on each measure: inset horizontally by half the view height on both sides and
     * centered vertically.
     */
    private final Rect trackRect = new Rect();

    private SeekBar.OnSeekBarChangeListener listener;

    /**
     * Starts at 1 so the division in onDraw has a non-zero divisor before setMax is called.
     */
    private int max = 1;
    private int progress = 0;


    //region ----- Constructors -----
    public UiMediaSeekBar(Context context) {
        this(context, null);
    }

    public UiMediaSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiMediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        final TypedArray data = context.obtainStyledAttributes(attrs, R.styleable.UiMediaSeekBar, defStyleAttr, 0);
        // The first styleable attribute selects the type, with a default of 0, meaning AUDIO.
        final MediaSeekBarType type = MediaSeekBarType.seekBarTypeFor(data.getInt(0, 0));
        data.recycle();

        final String imgPath = type.getThumbImagePath();
        // A ColorDrawable is used when there is no image path, so onMeasure and onDraw can call
        // setBounds and draw without null checks.
        thumbDrawable = imgPath == null ? new ColorDrawable(0) : new BitmapDrawable(getResources(), imgPath);
        fgColor = type.foregroundColor();
        bgColor = type.backgroundColor();

        paint.setStyle(Paint.Style.FILL);
    }
    //endregion

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and consumes no events.
        if (!isEnabled()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Passing true asks the parent not to intercept, so a scrolling container does not
            // take over the drag.
            allowsParentDrag(true);
            if (listener != null) {
                // Listener callbacks receive null where a SeekBar is normally passed.
                listener.onStartTrackingTouch(null);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On up or cancel, interception by the parent is allowed again.
            allowsParentDrag(false);
            if (listener != null) {
                listener.onStopTrackingTouch(null);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Progress only changes while a listener is set, and only on moves, so a tap without
            // movement leaves progress unchanged.
            if (listener != null) {
                int clampedValue = (int) event.getX();
                if (clampedValue < trackRect.left) {
                    clampedValue = trackRect.left;
                }
                if (clampedValue > trackRect.right) {
                    clampedValue = trackRect.right;
                }
                // Example: track from x 20 to 220 (width 200), max 1000, touch at 120: (120 − 20)
                // × 1000 / 200 = 500. The long cast keeps max × offset from overflowing int.
                progress = (int) ((long) max * (clampedValue - trackRect.left) / trackRect.width());
                listener.onProgressChanged(null, progress, true);
                invalidate();
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void allowsParentDrag(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the height is both the horizontal inset and the thumb radius. With height 40 and a
        // track of 6 px, the track spans x 20 to width − 20 and y 17 to 23, and the thumb is 40 ×
        // 40.
        final int padding = getMeasuredHeight() / 2;
        trackRect.set(padding, (getMeasuredHeight() - TRACK_SIZE) / 2, getMeasuredWidth() - padding, (getMeasuredHeight() + TRACK_SIZE) / 2);
        thumbDrawable.setBounds(0, 0, padding * 2, padding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Ranges from 0 to the track width. The thumb's left edge is placed at this offset, so its
        // center lands at trackRect.left + thumbOffset, exactly at the progress point.
        final int thumbOffset = (int) ((long) progress * (trackRect.right - trackRect.left) / max);

        paint.setColor(bgColor);
        canvas.drawRect(trackRect, paint);

        paint.setColor(fgColor);
        canvas.drawRect(trackRect.left, trackRect.top, trackRect.left + thumbOffset, trackRect.bottom, paint);

        // Only the horizontal position changes; the top, bottom and width set in onMeasure are
        // kept.
        thumbDrawable.setBounds(thumbOffset, thumbDrawable.getBounds().top, thumbOffset + thumbDrawable.getBounds().width(), thumbDrawable.getBounds().bottom);
        thumbDrawable.draw(canvas);
    }

    //region ---------- PUBLIC METHODS - Seekable ----------
    //==============================================================================================
    //   PUBLIC METHODS - Seekable
    //==============================================================================================

    @Override
    public void setMax(int max) {
        // Rejecting max ≤ 0 protects the division in onDraw.
        if (max <= 0) {
            throw new IllegalArgumentException("max should be upper than 0");
        }
        this.max = max;
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        // Progress is clamped to [0, max], and the listener receives the clamped value.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(null, progress, false);
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Holds a single listener; passing null stops all callbacks.
        this.listener = listener;
    }

    //endregion
}

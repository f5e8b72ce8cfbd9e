/*
 * Draws a battery icon with a white fill bar whose height follows the device battery level. While
 * attached to a window, the view registers a receiver for the sticky ACTION_BATTERY_CHANGED
 * broadcast. The receiver stores the level as a fraction and invalidates. onDraw paints the icon
 * drawable at the measured size and then the bar over it.
 */
package io.calvaza.app.views.livetranslate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.app.R;

/**
 * Shows an icon with a battery gauge indicating battery level.
 */
public class BatteryView extends View {

    /**
     * Battery level as a fraction, 1 meaning full; it reads as full until the first broadcast
     * arrives.
     */
    private float level = 1f;
    private BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Level divided by scale, e.g. 40 of 100 gives 0.4; the float cast keeps integer
            // division from truncating it to 0. If both extras are missing they default to 1,
            // giving a full reading.
            level = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            invalidate();
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable lowDrawable;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // The single-argument getDrawable is deprecated, hence the suppression on this
        // constructor.
        lowDrawable = context.getResources().getDrawable(R.drawable.ic_battery_low);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bounds are set here because the size is only known after measuring; the icon then fills
        // the whole view.
        lowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        lowDrawable.draw(canvas);
        // Bar top runs from 25% of the height when full to 70% when empty. E.g. level 0.4 gives
        // (0.6 × 0.45 + 0.25) = 0.52 of the height. The bar spans 30%–70% of the width and ends at
        // 70% of the height, so at level 0 it has zero height.
        float top = ((1f - level) * 0.45f + 0.25f) * getMeasuredHeight();
        canvas.drawRect(0.3f * getMeasuredWidth(), top, 0.7f * getMeasuredWidth(), getMeasuredHeight() * 0.7f, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registration made in onAttachedToWindow, so the receiver is only active while
        // the view is attached.
        getContext().unregisterReceiver(batteryChangedReceiver);
        super.onDetachedFromWindow();
    }
}

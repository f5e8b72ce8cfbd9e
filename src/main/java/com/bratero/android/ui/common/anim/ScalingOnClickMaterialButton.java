/*
 * A MaterialButton that passes each touch event it handles to ImageLoader.scaleOnTouch, along with
 * the alpha it had when the touch began. It then lets the normal button touch handling run, so
 * clicks still fire.
 */
package com.bratero.android.ui.common.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.button.MaterialButton;

import lib.shared.core.data.services.ImageLoader;

public class ScalingOnClickMaterialButton extends MaterialButton {
    public float savedAlpha;

    public ScalingOnClickMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Alpha is captured only on ACTION_DOWN, so later events of the same gesture all receive
        // that starting value.
        if (action == MotionEvent.ACTION_DOWN)
            savedAlpha = getAlpha();
        ImageLoader.scaleOnTouch(this, action, savedAlpha);

        return super.onTouchEvent(event);
    }
}

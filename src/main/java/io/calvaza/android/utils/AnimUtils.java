/*
 * Static helpers that clamp values, map a value to a 0 to 1 fraction, fade a color's alpha, wrap a
 * view with a foreground drawable and cross-fade two views.
 */
package io.calvaza.android.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.utils.views.animators.SetEnabledAnimatorListener;
import io.calvaza.android.utils.views.animators.SetVisibilityAnimatorListener;

public class AnimUtils {
    public static float clip(float value, float lowerBound, float upperBound) {
        if (lowerBound > upperBound) {
            throw new IllegalArgumentException("Range is inverted");
        }
        // Example: clip(15, 0, 10) gives max(15, 0) = 15, then min(15, 10) = 10; clip(-3, 0, 10)
        // gives 0.
        return Math.min(Math.max(value, lowerBound), upperBound);
    }

    public static int clip(int value, int lowerBound, int upperBound) {
        // Goes through the float overload and truncates back; ints beyond 2^24 in size can be
        // rounded by the float conversion.
        return (int) clip((float) value, (float) lowerBound, (float) upperBound);
    }

    public static float percentageFor(int value, int bottom, int top) {
        float range = (float) (top - bottom);
        // Equal bounds return 0 instead of dividing by zero. Example: value 150, bottom 100, top
        // 300 gives 50 / 200 = 0.25; value 350 gives 1.25, clipped to 1.
        if (range == 0.0f) {
            return 0.0f;
        }
        return clip(((float) (value - bottom)) / range, 0.0f, 1.0f);
    }

    public static int alphaOn(float percentage, int color) {
        // The RGB channels come from color and its own alpha is dropped. Example: percentage 0.5
        // gives (int) 127.5 = 127. Percentage is not clamped here.
        return Color.argb((int) (255.0f * percentage), Color.red(color), Color.green(color), Color.blue(color));
    }

    @NonNull
    public static FrameLayout wrapWithForeground(View child, @DrawableRes int foregroundResourceId) {
        FrameLayout frameLayout = new FrameLayout(child.getContext());
        frameLayout.addView(child);
        frameLayout.setForeground(ContextCompat.getDrawable(child.getContext(), foregroundResourceId));
        frameLayout.setClickable(true);
        return frameLayout;
    }

    public static void crossFade(@NonNull View fadeInView, @NonNull View fadeOutView, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(SetVisibilityAnimatorListener.setVisibilityAnimatorListener(fadeInView, View.VISIBLE, View.VISIBLE));
        animatorSet.addListener(SetVisibilityAnimatorListener.setVisibilityAnimatorListener(fadeOutView, View.VISIBLE, View.INVISIBLE));
        animatorSet.addListener(SetEnabledAnimatorListener.setEnabledAnimatorListener(fadeInView, false, true));
        animatorSet.addListener(SetEnabledAnimatorListener.setEnabledAnimatorListener(fadeOutView, false, false));
        // Both alpha animations run together for the same duration, and start from 0 and 1
        // whatever each view's current alpha is.
        animatorSet.playTogether(ObjectAnimator.ofFloat(fadeInView, "alpha", new float[]{0F, 1F}),
                                 ObjectAnimator.ofFloat(fadeOutView, "alpha", new float[]{1F, 0F}));
        animatorSet.setDuration(duration).start();
    }
}

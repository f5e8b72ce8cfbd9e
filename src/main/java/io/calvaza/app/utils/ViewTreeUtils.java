/*
 * Runs one-off layout adjustments just before a view tree draws by registering OnPreDrawListeners.
 * Most of them remove themselves on first run. Returning false from onPreDraw cancels the current
 * frame so a pending layout change can take effect first.
 */
package io.calvaza.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class ViewTreeUtils {

    /**
     * Gives the target a height equal to the container's width, making it square. While the target
     * still has height 0, the listener sets the height, requests layout and cancels the frame, and
     * it stays registered until a later pass sees a non-zero height. A null target removes the
     * listener at once.
     */
    public static void applyRatio(@NotNull View containerToMeasure, @Nullable View targetViewToRatio){
        containerToMeasure.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                if(targetViewToRatio != null && targetViewToRatio.getHeight() == 0) {
                    targetViewToRatio.getLayoutParams().height = (int) (containerToMeasure.getWidth() * 1.0f);
                    targetViewToRatio.requestLayout();
                    return false;
                }
                containerToMeasure.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Before the first draw, moves each view down by detachedView's bottom edge in its parent,
     * measured after layout. The listener removes itself first, so this happens only once.
     */
    public static void translateDetachedView(@NotNull View wrapper, @NotNull ViewGroup detachedView, @NotNull View... views){
        wrapper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                for(View view: views){
                    view.setTranslationY(detachedView.getBottom());
                }
                return true;
            }
        });
    }


    /**
     * Scrolls to the top once before the first draw. It then calls the given listener directly so
     * it can react to the reset position. A null listener is skipped.
     */
    public static void keepTopScrollPosition(@NotNull ScrollView scrollView, @Nullable ViewTreeObserver.OnScrollChangedListener onScrollChangedListener){
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                scrollView.scrollTo(0,0);
                if(onScrollChangedListener != null){
                    onScrollChangedListener.onScrollChanged();
                }
                return true;
            }
        });

    }

}

/*
 * Builds rounded-corner button backgrounds. On Lollipop and later, the background is a ripple over
 * a rounded fill. On older systems, it is a pressed-state selector that swaps in a lighter shade
 * from ColorUtils. Every shape comes from roundedDrawable, so the corner radius is the same in
 * each state.
 */
package io.calvaza.app.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;

@SuppressWarnings("WeakerAccess")
public class DrawableUtils {

    public static Drawable roundedRippleDrawable(@ColorInt final int color, @Dimension final int cornerRadius) {
        if(OsUtils.isLollipopOrAbove()){
            // The ripple color is a half-transparent gray for every state, as the single empty
            // state spec shows. The white rounded mask keeps the ripple inside the rounded
            // corners.
            return new RippleDrawable(new ColorStateList(new int[][] { new int[0] },
                    new int[] {Color.argb(128,128,128,128)}),
                    roundedDrawable(color, cornerRadius), roundedDrawable(Color.WHITE, cornerRadius));
        }else{
            return selectorDrawable(color, ColorUtils.lighterColor(color), cornerRadius);
        }
    }

    private static Drawable selectorDrawable(@ColorInt final int color, @ColorInt final int lighterColor, @Dimension final int cornerRadius){

        return new StateListDrawable(){
            {
                // StateListDrawable uses the first spec that matches, so the empty catch-all spec
                // must stay last. The first spec matches only when pressed, focused and selected
                // are all set at once.
                addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused, android.R.attr.state_selected}, roundedDrawable(lighterColor, cornerRadius));
                addState(new int[]{}, roundedDrawable(color, cornerRadius));
            }
        };

    }

    /**
     * An anonymous subclass with an instance initializer sets the corner radius in pixels and the
     * solid fill at construction.
     */
    private static Drawable roundedDrawable(@ColorInt final int color, @Dimension final int cornerRadius){
        return new GradientDrawable(){
            {
                setCornerRadius(cornerRadius);
                setColor(color);
            }
        };
    }
}

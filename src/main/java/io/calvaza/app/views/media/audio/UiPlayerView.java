/*
 * Extends the audio PlayerView so that a layout can give it a background color through a styleable
 * attribute. The string value is handed to the CalvazaUi applier.
 */
package io.calvaza.app.views.media.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiPlayerView extends PlayerView {


    public UiPlayerView(Context context) {
        this(context, null);
    }

    public UiPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 of the UiPlayerView styleable holds the color string. getString returns null
        // when the attribute is absent, and the background is then left as PlayerView set it.
        final TypedArray data = context.obtainStyledAttributes(attrs, R.styleable.UiPlayerView, defStyleAttr, 0);
        final String color = data.getString(0);
        if (color != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, color);
        }
        // The TypedArray is recycled only after the color string has been read from it.
        data.recycle();
    }
}

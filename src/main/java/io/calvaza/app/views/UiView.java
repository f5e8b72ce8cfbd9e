/*
 * Sets a RelativeLayout's background from a CalvazaUi color key read from the first styled
 * attribute. If no key is given, the background is left as it is.
 */
package io.calvaza.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiView extends RelativeLayout {

    public UiView(Context context) {
        this(context, null);
    }

    public UiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UiView, defStyleAttr, 0);
        String backgroundColorKey = attributes.getString(0);
        // The applier turns the key into a color, and this call happens only when the layout
        // supplies a key.
        if (backgroundColorKey != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorKey);
        }
        attributes.recycle();
    }
}

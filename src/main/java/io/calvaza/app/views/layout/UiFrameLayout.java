/*
 * FrameLayout whose background colour can come from a CalvazaUi key named in XML, applied once
 * during construction.
 */
package io.calvaza.app.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiFrameLayout extends FrameLayout {
  public UiFrameLayout(Context context) {
    this(context, null);
  }

  public UiFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UiFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UiFrameLayout, defStyleAttr, 0);
    // The attribute value is a key for the CalvazaUi applier, not a colour value.
    final String bgColorKey = styledAttrs.getString(R.styleable.UiFrameLayout_uiBackgroundColor);

    // When the attribute is absent, the key is null and the background set by XML or the theme is
    // kept.
    if (bgColorKey != null) {
      CalvazaUi.calvazaUiApplier().setBackgroundColor(this, bgColorKey);
    }

    // The TypedArray goes back to the shared pool, so all values must be read before this call.
    styledAttrs.recycle();
  }
}

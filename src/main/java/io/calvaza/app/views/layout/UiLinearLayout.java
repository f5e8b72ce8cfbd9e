/*
 * LinearLayout that, when XML names a CalvazaUi colour key, applies that colour to its background
 * once in the constructor.
 */
package io.calvaza.app.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiLinearLayout extends LinearLayout {

  public UiLinearLayout(Context context) {
    this(context, null);
  }

  public UiLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UiLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UiLinearLayout, defStyleAttr, 0);
    // The value read here is a key that is resolved by the CalvazaUi applier.
    final String bgColorKey = styledAttrs.getString(R.styleable.UiLinearLayout_uiBackgroundColor);

    // Without the attribute, no background colour is applied and the layout keeps whatever
    // background XML or the theme gave it.
    if (bgColorKey != null) {
      CalvazaUi.calvazaUiApplier().setBackgroundColor(this, bgColorKey);
    }

    // Recycling releases the TypedArray for reuse, so no attributes can be read after this point.
    styledAttrs.recycle();
  }
}

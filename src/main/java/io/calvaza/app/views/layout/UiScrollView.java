/*
 * ScrollView whose background colour can be set from a CalvazaUi key given in XML, which the
 * CalvazaUi applier resolves once during construction.
 */
package io.calvaza.app.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiScrollView extends ScrollView {

  public UiScrollView(Context context) {
    this(context, null);
  }

  public UiScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UiScrollView, defStyleAttr, 0);
    // This reads a key that the CalvazaUi applier resolves, not a colour.
    final String bgColorKey = styledAttrs.getString(R.styleable.UiScrollView_uiBackgroundColor);

    if (bgColorKey != null) {
      // This runs only when the attribute is present; otherwise the background stays as XML or the
      // theme defined it.
      CalvazaUi.calvazaUiApplier().setBackgroundColor(this, bgColorKey);
    }

    // Recycling must come after the last attribute read, because the array is reused elsewhere.
    styledAttrs.recycle();
  }
}

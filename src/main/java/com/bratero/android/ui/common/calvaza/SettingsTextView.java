/*
 * Text view set up from settings keys given as layout attributes, applied once in the constructor
 * in a fixed order: view style, color, hint text, then a text style that can set bold, all caps,
 * color and alignment. Because the text style runs last, its color and gravity are set after the
 * earlier style and color calls.
 */
package com.bratero.android.ui.common.calvaza;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import common.mobile.app.Styleables;

import platform.content.core.globals.AppGlobals;
import platform.content.core.settings.store.SettingsStore;
import platform.content.core.settings.style.TextStyle;

public class SettingsTextView extends AppCompatTextView {

  /**
   * Delegates with defStyleAttr 0, so only the XML attributes, and no theme default style, feed
   * the attribute lookup.
   */
  public SettingsTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.SETTINGS_TEXT_VIEW, defStyleAttr, 0);

    String styleKey = ta.getString(0);
    if (styleKey != null) {
      AppGlobals.viewStyler.apply(this, styleKey);
    }

    String colorKey = ta.getString(3);
    if (colorKey != null) {
      AppGlobals.viewStyler.applyColor(this, colorKey);
    }

    String textKey = ta.getString(1);
    if (textKey != null) {
      SettingsStore settings = AppGlobals.settings;
      String text = settings.getValue(settings.keyResolver.resolve(textKey));
      // The looked-up value is set as the hint, not as the text.
      setHint(text);
    }

    String textStyleKey = ta.getString(4);
    if (textStyleKey != null) {
      SettingsStore settings = AppGlobals.settings;
      String text = settings.getValue(settings.keyResolver.resolve(textStyleKey));
      TextStyle textStyle = settings.textStyleConverter.convert(text);
      if (textStyle != null) {
        if (textStyle.bold) {
          // Keeps the current typeface family and only switches it to bold.
          setTypeface(getTypeface(), Typeface.BOLD);
        }
        if (textStyle.allCaps) {
          setAllCaps(true);
        }
        if (textStyle.color != null) {
          setTextColor(textStyle.color);
        }
        int gravity;
        switch (textStyle.alignment) {
          case CENTER:
            gravity = Gravity.CENTER;
            break;
          case RIGHT:
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            break;
          // LEFT and any other alignment land here. The horizontal bits of CENTER are already part
          // of LEFT, so LEFT | CENTER gives left-aligned, vertically centered text.
          default:
            gravity = Gravity.LEFT | Gravity.CENTER;
            break;
        }
        setGravity(gravity);
      }
    }

    ta.recycle();
  }
}

/*
 * Image view that reads up to three optional layout attributes, each a settings key, and applies
 * them once in the constructor. A visibility value can hide the view, a style name goes to the
 * shared view styler, and an image path is turned into a file URL and loaded. The final URL is
 * kept in loadedUrl so callers can read it.
 */
package com.bratero.android.ui.common.calvaza;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import common.mobile.app.Styleables;
import common.mobile.app.core.services.Defaults;
import common.mobile.app.core.services.ImageLoader;

import platform.content.core.functions.Transformer;
import platform.content.core.globals.AppGlobals;
import platform.content.core.settings.store.SettingsStore;

/**
 * Image view with URL, style or visibility defined in settings
 */
public class SettingsImageView extends AppCompatImageView {

  /**
   * Stays null unless a URL key attribute is present. Otherwise it holds the URL after
   * urlTransformer ran, which can still be null.
   */
  public String loadedUrl = null;
  public Transformer<String, String> urlTransformer = Defaults.IDENTITY_TRANSFORMER;

  public SettingsImageView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.SETTINGS_IMAGE_VIEW, 0, 0);

    String urlKey = ta.getString(2);
    String styleKey = ta.getString(1);
    String visibilityKey = ta.getString(0);

    //  Handle visibility
    if (visibilityKey != null) {
      SettingsStore settings = AppGlobals.settings;
      String videoVisibility = settings.getValue(settings.keyResolver.resolve(visibilityKey));
      // Defaults to visible. A missing or non-numeric setting leaves 1 (parseInt also throws on
      // null), so only a parsed value other than 1, such as "0", hides the view.
      int visibility = 1;
      try {
        visibility = Integer.parseInt(videoVisibility);
      } catch (NumberFormatException ignored) {
      }
      if (visibility != 1) {
        setVisibility(View.GONE);
      }
    }

    //  Update view style
    if (styleKey != null) {
      AppGlobals.viewStyler.apply(this, styleKey);
    }

    //  Update view content
    if (urlKey != null) {
      SettingsStore settings = AppGlobals.settings;
      String path = settings.getValue(settings.keyResolver.resolve(urlKey));
      String url = settings.urlConverter.convert(path);
      // The file scheme is prefixed only to a converted path; a null result stays null.
      if (url != null) {
        url = "file://" + url;
      }
      loadedUrl = urlTransformer.convert(url);
      ImageLoader.load(loadedUrl).b(this, null);
    }

    // Recycled only after all three keys were read; the array must not be used afterwards.
    ta.recycle();
  }

  public String getLoadedUrl() {
    return loadedUrl;
  }

  public void setUrlTransformer(Transformer<String, String> urlTransformer2) {
   urlTransformer = urlTransformer2;
  }
}

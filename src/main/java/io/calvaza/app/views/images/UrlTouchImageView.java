/*
 * Zoomable image view that loads a URL through the injected Picasso instance, using an optional
 * placeholder. The URL is stored exactly as given, and no converter or transformations are
 * applied.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.injectors.PicassoInjector;

public class UrlTouchImageView extends TouchImageView {

  @Nullable
  private String url;

  @Nullable
  private Drawable placeholder;

  public UrlTouchImageView(Context context) {
    super(context);
  }

  @Nullable
  public String getLoadedUrl() {
    return url;
  }

  public void load(String url) {
    this.url = url;
    // The placeholder is read at request time, so it must be set before load is called.
    PicassoInjector.picasso().load(url).placeholder(placeholder).into(this);
  }

  public void useDefaultPlaceholder() {
    // Reads only the loading placeholder key and has no fallback key.
    setPlaceholder(Drawable.createFromPath(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.loading.placeholder.image")));
  }

  public void setPlaceholder(@Nullable Drawable placeholder) {
    this.placeholder = placeholder;
  }

}

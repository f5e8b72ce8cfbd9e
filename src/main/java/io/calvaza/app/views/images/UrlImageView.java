/*
 * Image view that loads images from URLs through the injected Picasso instance. Each load passes
 * the URL through the current URL converter, records the converted result, and adds the subclass
 * transformations and the current placeholder. At construction, optional XML keys can hide the
 * view, set its background colour from the CalvazaUi retriever and applier, and load a themed
 * local image.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.PicassoInjector;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UrlImageView extends AppCompatImageView {

  @Nullable
  private String url = null;

  /**
   * Starts as the identity converter, so URLs are loaded unchanged until setUrlTransformer
   * replaces it.
   */
  @NotNull
  private Converter<String, String> urlTransformer = ConverterInjector.identityConverter();

  @Nullable
  private Drawable placeholder;

  public UrlImageView(Context context) {
    this(context, null);
  }

  public UrlImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UrlImageView, defStyleAttr, 0);
    // attribute indexes within R.styleable.UrlImageView
    final String visibilityKey = styledAttrs.getString(0);
    final String bgColorKey = styledAttrs.getString(1);
    final String imagePathKey = styledAttrs.getString(2);

    // the UI value 1 means visible
    if (visibilityKey != null && CalvazaUi.calvazaUiRetriever().getInt(visibilityKey, 1) != 1) {
      // The view is hidden only when a visibility key is given and its value is not 1; a missing
      // value defaults to 1 and leaves the view visible.
      setVisibility(GONE);
    }

    if (bgColorKey != null) {
      CalvazaUi.calvazaUiApplier().setBackgroundColor(this, bgColorKey);
    }

    if (imagePathKey != null) {
      final String imagePath = CalvazaUi.calvazaUiRetriever().getImagePath(imagePathKey);
      // The theme image path is turned into a file URI and goes through the same load path as any
      // other URL. Because this runs inside the constructor, it uses the identity converter and no
      // placeholder.
      final String imageUri = UriUtils.pathToFileUri(imagePath);
      load(imageUri);
    }

    styledAttrs.recycle();
  }

  @Nullable
  public String getLoadedUrl() {
    // This is the URL after conversion, which may differ from the string passed to the load
    // methods.
    return url;
  }

  public void loadAndResize(String url, int imageHeight) {
    // With a width of 0, Picasso scales the image to the given height and keeps the aspect ratio.
    transformAndLoad(url)
      .resize(0, imageHeight)
      .into(this);
  }

  public void loadAndFit(String url) {
    // fit() waits until the view has a measured size, then scales and centre-crops the image to
    // fill it.
    transformAndLoad(url)
      .fit()
      .centerCrop()
      .into(this);
  }

  public void load(String url) {
    transformAndLoad(url).into(this);
  }

  private RequestCreator transformAndLoad(String url) {
    // The URL is stored before the request is built, so getLoadedUrl reports it even if the load
    // later fails.
    this.url = urlTransformer.convert(url);
    return PicassoInjector.picasso()
      .load(this.url)
      .transform(transformations())
      .placeholder(placeholder);
  }

  @NotNull
  protected List<? extends Transformation> transformations() {
    //empty by default, subclasses can override if needed
    return Collections.emptyList();
  }

  public void setUrlTransformer(@NotNull Converter<String, String> urlTransformer) {
    this.urlTransformer = urlTransformer;
  }

  public void useDefaultPlaceholder() {
    String loadingPlaceholderImagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.loading.placeholder.image");
    // Falls back to the general placeholder image when no loading placeholder path is configured.
    if (loadingPlaceholderImagePath == null) {
      loadingPlaceholderImagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.placeholder.image");
    }
    setPlaceholder(Drawable.createFromPath(loadingPlaceholderImagePath));
  }

  public void setPlaceholder(@Nullable Drawable placeholder) {
    this.placeholder = placeholder;
  }
}

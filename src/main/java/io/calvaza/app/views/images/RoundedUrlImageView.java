/*
 * Image view that loads URLs exactly as its parent does, but supplies a CircleTransformation that
 * is applied to every image it loads.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.picasso.Transformation;

import io.calvaza.app.views.images.transformations.CircleTransformation;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RoundedUrlImageView extends UrlImageView {

  public RoundedUrlImageView(Context context) {
    super(context);
  }

  public RoundedUrlImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundedUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @NotNull
  @Override
  protected List<? extends Transformation> transformations() {
    // The parent calls this for each load request, so every request gets a new transformation
    // instance.
    return Collections.singletonList(new CircleTransformation());
  }
}

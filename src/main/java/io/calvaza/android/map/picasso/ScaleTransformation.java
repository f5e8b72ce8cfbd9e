/*
 * Picasso transformation that resizes a loaded bitmap by a scale factor times a density factor.
 * The two factories choose the density: the screen density from Resources, or 1 so that only the
 * scale applies. When a new bitmap is produced, the source is recycled, which Picasso requires of
 * a transformation that returns a different bitmap.
 */
package io.calvaza.android.map.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.squareup.picasso.Transformation;

public class ScaleTransformation implements Transformation {

  private final float scale;
  private final float density;

  public ScaleTransformation(float scale, float density) {
    this.scale = scale;
    this.density = density;
  }

  public static Transformation densityScaleTransformation(float scale, @NonNull Resources resources) {
    return new ScaleTransformation(scale, resources.getDisplayMetrics().density);
  }

  public static Transformation scaleTransformation(float scale) {
    return new ScaleTransformation(scale, 1f);
  }

  @Override
  public Bitmap transform(Bitmap source) {
    // Truncates toward zero, e.g. 48 px at scale 1.5 and density 2 gives 144, and keeps at least
    // 1 px, as createScaledBitmap rejects 0.
    int newWidth = Math.max(1, (int) (source.getWidth() * scale * density));
    int newHeight = Math.max(1, (int) (source.getHeight() * scale * density));
    // Filtering is off, so pixels are sampled without smoothing.
    Bitmap result = Bitmap.createScaledBitmap(source, newWidth, newHeight, false);
    // createScaledBitmap can return the source itself when the size is unchanged, and that bitmap
    // must not be recycled.
    if (result != source) {
      source.recycle();
    }
    return result;
  }

  @Override
  public String key() {
    // Picasso tells transformations apart by this key; only the scale is part of it, not the
    // density.
    return "relativeScale-" + scale;
  }
}

/*
 * Describes a marker image by URI and a scale factor, assembled through the nested Builder.
 * withUri must be called before build, since the URI has no default.
 */
package io.calvaza.android.map.models;

import android.support.annotation.NonNull;

public class MarkerIcon {

  @NonNull
  private final String uri;
  private final float scale;


  public MarkerIcon(MarkerIcon.Builder builder) {
    uri = builder.uri;
    scale = builder.scale;
  }

  @NonNull
  public String getUri() {
    return uri;
  }

  public float getScale() {
    return scale;
  }


  public static class Builder {

    private String uri;
    /**
     * 1.0 keeps the loaded size; ImageUtils may multiply this by screen density.
     */
    public float scale = 1.0f;

    public static Builder markerIcon() {
      return new Builder();
    }


    public Builder withUri(@NonNull String uri) {
      this.uri = uri;
      return this;
    }

    public Builder withScale(float scale) {
      this.scale = scale;
      return this;
    }

    public MarkerIcon build() {
      return new MarkerIcon(this);
    }

  }
}

package io.calvaza.android.map.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A point to show on a map under a caller's id, with its icon for the default and the focused
 * state.
 */
public class Marker {

  @NonNull
  private final String id;
  private final double latitude;
  private final double longitude;
  @Nullable
  private final String title;
  @Nullable
  private final String subtitle;
  @NonNull
  private final MarkerIcon defaultMarker;
  @NonNull
  private final MarkerIcon focusedMarker;

  /**
   * The builder's constructor is private, so Builder.marker(id) is the way to obtain the builder
   * passed here.
   */
  public Marker(Marker.Builder builder) {
    id = builder.id;
    latitude = builder.latitude;
    longitude = builder.longitude;
    title = builder.title;
    subtitle = builder.subtitle;
    defaultMarker = builder.defaultMarker;
    focusedMarker = builder.focusedMarker;
  }

  @NonNull
  public String getId() {
    return id;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  @Nullable
  public String getTitle() {
    return title;
  }

  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  @NonNull
  public MarkerIcon getDefaultMarker() {
    return defaultMarker;
  }

  @NonNull
  public MarkerIcon getFocusedMarker() {
    return focusedMarker;
  }


  public static class Builder {

    @NonNull
    private final String id;
    private double latitude;
    private double longitude;
    /**
     * Title and subtitle have no setter, so markers carry neither and their overlay items show
     * none.
     */
    private String title;
    private String subtitle;
    /**
     * Stay null unless their setters are called, despite the getters being marked non-null.
     */
    private MarkerIcon defaultMarker;
    private MarkerIcon focusedMarker;

    /**
     * id is fixed at creation and cannot change later. Latitude and longitude default to 0 when
     * their setters are not called.
     */
    private Builder(@NonNull String id) {
      this.id = id;
    }

    public static Builder marker(@NonNull String id) {
      return new Builder(id);
    }

    public Builder withLatitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder withLongitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    public Builder withDefaultMarker(@NonNull MarkerIcon defaultMarker) {
      this.defaultMarker = defaultMarker;
      return this;
    }

    public Builder withFocusedMarker(@NonNull MarkerIcon focusedMarker) {
      this.focusedMarker = focusedMarker;
      return this;
    }

    public Marker build() {
      // Neither icon is checked before building, so the built marker holds whatever the setters
      // left, null included.
      return new Marker(this);
    }

  }
}

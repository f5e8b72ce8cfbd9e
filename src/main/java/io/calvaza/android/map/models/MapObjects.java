/*
 * Holds the markers and KML URIs to draw on one map, assembled through the nested Builder. Lists
 * never set on the builder default to empty lists, and the lists given are stored as they are,
 * without copying.
 */
package io.calvaza.android.map.models;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class MapObjects {

  @NonNull
  private final List<Marker> markers;
  @NonNull
  private final List<String> kmlUris;

  public MapObjects(MapObjects.Builder builder) {
    markers = builder.markers;
    kmlUris = builder.kmlUris;
  }

  @NonNull
  public List<Marker> getMarkers() {
    return markers;
  }

  @NonNull
  public List<String> getKmlUris() {
    return kmlUris;
  }

  public static class Builder {
    @NonNull
    private List<Marker> markers = Collections.emptyList();
    @NonNull
    private List<String> kmlUris = Collections.emptyList();


    public static Builder mapObjects() {
      return new Builder();
    }

    public Builder withMarkers(@NonNull List<Marker> markers) {
      this.markers = markers;
      return this;
    }

    public Builder withKmlUris(@NonNull List<String> kmlUris) {
      this.kmlUris = kmlUris;
      return this;
    }

    public MapObjects build() {
      return new MapObjects(this);
    }

  }

}

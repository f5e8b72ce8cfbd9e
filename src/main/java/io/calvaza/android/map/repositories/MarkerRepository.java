/*
 * Contract for a two-way lookup between markers and tags of type T, keyed by marker id in one
 * direction and by tag in the other.
 */
package io.calvaza.android.map.repositories;

import android.support.annotation.NonNull;

import io.calvaza.android.map.models.Marker;

import java.util.Collection;
import java.util.List;

public interface MarkerRepository<T> {

  void clear();

  void put(@NonNull Marker marker, T tag);

  T getTagOf(@NonNull String marker);

  @NonNull
  List<T> getTagOf(@NonNull List<String> marker);

  Marker getMarkerOf(T tag);

  Collection<T> getAllItems();
}

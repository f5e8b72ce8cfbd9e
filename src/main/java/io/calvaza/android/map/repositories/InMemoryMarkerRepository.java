/*
 * Keeps two hash maps, marker id to tag and tag to marker, so lookups work both ways. Neither map
 * is synchronized.
 */
package io.calvaza.android.map.repositories;

import android.support.annotation.NonNull;

import io.calvaza.android.map.models.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryMarkerRepository<T> implements MarkerRepository<T> {

  private final Map<String, T> tags = new HashMap<>();

  private final Map<T, Marker> markers = new HashMap<>();

  @Override
  public void clear() {
    markers.clear();
    tags.clear();
  }

  @Override
  public void put(@NonNull Marker marker, T tag) {
    // Putting a marker whose id is already present replaces its tag, but the old tag's entry in
    // markers stays until clear.
    tags.put(marker.getId(), tag);
    markers.put(tag, marker);
  }

  @Override
  public T getTagOf(@NonNull String id) {
    return tags.get(id);
  }

  @Override
  @NonNull
  public List<T> getTagOf(@NonNull List<String> ids) {
    List<T> tags = new ArrayList<>();
    // Unknown ids and null tags are skipped, so the result can be shorter than ids and holds no
    // nulls.
    for (String id : ids) {
      T tag = this.tags.get(id);
      if (tag != null) {
        tags.add(tag);
      }
    }
    return tags;
  }

  @Override
  public Marker getMarkerOf(T tag) {
    return markers.get(tag);
  }

  @Override
  public Collection<T> getAllItems() {
    // Returns the live values view of the id map, which reflects later puts and clears.
    return tags.values();
  }
}

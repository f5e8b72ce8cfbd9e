/*
 * Contract for emitting the tiles that belong to a named group.
 */
package io.calvaza.app.repository.tiles;

import io.calvaza.app.models.tiles.CalvazaTile;

import rx.Observable;

public interface TilesRepository {

    Observable<CalvazaTile> getTilesFor(String group);
}

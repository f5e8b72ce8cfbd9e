/*
 * Declares the builders of database commands for points and map items, either filtered by an id
 * plus a NodeFilter or picked by an explicit id list, and for the list of maps.
 */
package io.calvaza.app.repository.data.sql;

import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.app.mvp.filters.NodeFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QueryFactory {

    @NotNull
    DatabaseCommand findPoiQuery(@NotNull String tourId, @NotNull NodeFilter filter);

    @NotNull
    DatabaseCommand findPoiInQuery(@NotNull List<String> pids);

    @NotNull
    DatabaseCommand findMaps();

    @NotNull
    DatabaseCommand findMapItemsQuery(@NotNull String tourId, @NotNull NodeFilter filter);

    @NotNull
    DatabaseCommand findMapItemsInQuery(@NotNull List<String> pids);

}

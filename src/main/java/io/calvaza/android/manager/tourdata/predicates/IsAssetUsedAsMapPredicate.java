/*
 * Decides whether an asset is used as a map from its usage value alone, matching when that usage
 * contains "map". The database and cursor converter are stored, but apply does not consult them.
 */
package io.calvaza.android.manager.tourdata.predicates;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import org.jetbrains.annotations.NotNull;

public class IsAssetUsedAsMapPredicate implements Predicate<Asset> {

    @NotNull
    private final DbConnectionManager dbConnectionManager;

    @NotNull
    private final Converter<Cursor, Boolean> cursorToBooleanConverter;

    public IsAssetUsedAsMapPredicate(@NotNull DbConnectionManager dbConnectionManager,
                                     @NotNull Converter<Cursor, Boolean> cursorToBooleanConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToBooleanConverter = cursorToBooleanConverter;
    }

    @Override
    public boolean apply(Asset input) {
        // A null usage answers false instead of throwing on contains.
        return (input.getUsage() != null && input.getUsage().contains("map"));
    }

}

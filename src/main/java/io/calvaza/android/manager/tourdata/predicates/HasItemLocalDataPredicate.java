/*
 * Tells whether an item already has local data by asking the ItemInfoProvider for the item's local
 * path and checking that a file exists there.
 */
package io.calvaza.android.manager.tourdata.predicates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

public class HasItemLocalDataPredicate implements Predicate<String> {

    @NonNull
    private final ItemInfoProvider itemInfoProvider;

    public HasItemLocalDataPredicate(@NonNull ItemInfoProvider itemInfoProvider) {
        this.itemInfoProvider = itemInfoProvider;
    }

    @Override
    public boolean apply(@Nullable String itemId) {
        // A null id has no path to look up, so it counts as having no local data.
        if (itemId == null) {
            return false;
        }

        return new File(itemInfoProvider.localPath(itemId)).exists();
    }

}

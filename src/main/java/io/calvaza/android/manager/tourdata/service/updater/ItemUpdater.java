/*
 * Contract for updating one item, named by id and tour-set flag, for an AbstractUpdateService.
 */
package io.calvaza.android.manager.tourdata.service.updater;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public interface ItemUpdater {
    void update(@NonNull AbstractUpdateService service,
                final boolean isTourSet,
                @NonNull final String itemId);
}

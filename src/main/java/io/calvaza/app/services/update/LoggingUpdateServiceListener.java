/*
 * Logs the start, failure and completion of an update under a tag chosen by the caller, leaving
 * every other callback to NoOpUpdateServiceListener.
 */
package io.calvaza.app.services.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.listener.NoOpUpdateServiceListener;

public class LoggingUpdateServiceListener extends NoOpUpdateServiceListener {

    @NonNull
    private final String tag;

    public LoggingUpdateServiceListener(@NonNull final String tag) {
        this.tag = tag;
    }

    @Override
    public void onUpdateStarted(@NonNull final AbstractUpdateService updateService, final boolean forced, final String updateId, final int missingItemsCount) {
        // Only the update id and missing item count are logged; the forced flag and service are
        // ignored.
        Log.i(tag, "update started for " + updateId + ". " + missingItemsCount + " items are missing.");
    }

    @Override
    public void onUpdateError(@NonNull final AbstractUpdateService updateService, final boolean forced, final String updateId, @Nullable final Throwable throwable) {
        // The throwable may be null; Log.e then writes just the message line without a stack
        // trace.
        Log.e(tag, "update error for " + updateId + ".", throwable);
    }

    @Override
    public void onUpdateCompleted(@NonNull final AbstractUpdateService updateService, final boolean forced, final String updateId) {
        Log.i(tag, "update completed for " + updateId + ".");
    }
}

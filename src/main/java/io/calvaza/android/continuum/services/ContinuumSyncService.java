/*
 * IntentService that runs one sync pass on its worker thread for each start request. If
 * SyncDecider allows syncing, SyncCoordinator.start runs to the end before the next queued intent
 * is handled.
 */
package io.calvaza.android.continuum.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.sync.SyncCoordinator;

public class ContinuumSyncService extends IntentService {

    @NonNull
    private final SyncDecider syncDecider;

    @NonNull
    private final SyncCoordinator syncCoordinator;

    /**
     * Each call queues another intent, so several quick calls run several passes one after another
     * on the same worker thread.
     */
    public static void startContinuumSync(@NonNull Context context) {
        Intent intent = new Intent(context, ContinuumSyncService.class);
        context.startService(intent);
    }

    /**
     * No-argument constructor needed by the platform to instantiate the service; dependencies come
     * from CalvazaContinuum.
     */
    public ContinuumSyncService() {
        this(CalvazaContinuum.syncDecider(),
                CalvazaContinuum.syncCoordinator());
    }

    /**
     * Takes the decider and coordinator directly rather than from CalvazaContinuum; the name
     * passed to super names the worker thread.
     */
    public ContinuumSyncService(@NonNull SyncDecider syncDecider, @NonNull SyncCoordinator syncCoordinator) {
        super(ContinuumSyncService.class.getName());

        this.syncDecider = syncDecider;
        this.syncCoordinator = syncCoordinator;
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (syncDecider.isSyncAllowed()) {
            syncCoordinator.start();
        }
    }

}

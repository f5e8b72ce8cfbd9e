/*
 * Runs several synchronizers in list order over the same server collection list.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeSynchronizer implements Synchronizer {

    @NotNull
    private final List<Synchronizer> synchronizers;

    public CompositeSynchronizer(@NotNull List<Synchronizer> synchronizers) {
        this.synchronizers = synchronizers;
    }

    public static Synchronizer compositeSynchronizer(@NotNull Synchronizer... synchronizers) {
        return new CompositeSynchronizer(Arrays.asList(synchronizers));
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        // Order matters. Each step sees the pairings and drops left by earlier steps, and an
        // exception from one step stops all later ones.
        for (Synchronizer synchronizer : synchronizers) {
            synchronizer.proceed(collections);
        }
    }

}

/*
 * One reconciling step that receives the full list of collections fetched from the server. NO_OP
 * ignores the list and changes nothing.
 */
package io.calvaza.android.continuum.sync;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;

import java.util.List;

public interface Synchronizer {

    Synchronizer NO_OP = new Synchronizer() {
        @Override
        public final void proceed(@NonNull List<CalvazaCollection> remoteCollections) { }
    };

    void proceed(@NonNull List<CalvazaCollection> collections);

}

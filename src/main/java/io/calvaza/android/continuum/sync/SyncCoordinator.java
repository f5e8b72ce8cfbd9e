/*
 * Single-method hook that starts a sync pass; NO_OP does nothing.
 */
package io.calvaza.android.continuum.sync;

public interface SyncCoordinator {

    SyncCoordinator NO_OP = new SyncCoordinator() {
        @Override
        public final void start() { }
    };

    void start();

}

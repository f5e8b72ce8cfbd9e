package io.calvaza.android.continuum.deciders;

/**
 * Describes if syncing with the cloud is allowed.
 */
public interface SyncDecider {

    /**
     * Checks if the current state allows to sync with the cloud.
     * @return true if sync is allowed, otherwise false.
     */
    boolean isSyncAllowed();


    /**
     * This default never allows syncing, so a caller that doesn't supply a real decider never
     * syncs.
     */
    SyncDecider NO_OP = new SyncDecider() {
        @Override
        public boolean isSyncAllowed() {
            return false;
        }
    };
}

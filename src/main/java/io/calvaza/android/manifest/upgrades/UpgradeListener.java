/*
 * Callback given the previously stored version and the new one when an app upgrade is detected;
 * NO_OP ignores it.
 */
package io.calvaza.android.manifest.upgrades;

public interface UpgradeListener {

    UpgradeListener NO_OP = new UpgradeListener() {
        @Override public void onUpgrade(int currentVersion, int newVersion) {
            // no-op
        }
    };

    void onUpgrade(int currentVersion, int newVersion);
}

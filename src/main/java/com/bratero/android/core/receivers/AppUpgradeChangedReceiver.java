/*
 * Tracks the app version across broadcasts and reports upgrades. On each broadcast that carries an
 * action, onReceive reads the version last stored under system-app-version and overwrites it with
 * the current version. It calls the upgrade listener only when the current version is higher than
 * the stored one. The preferences store must be a SharedPreferencesStore, since both the read and
 * the write cast to it.
 */
package com.bratero.android.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kit.common.base.feature.upgrade.UpgradeListener;
import kit.common.base.provider.ValueProvider;

import lib.shared.core.data.services.ImageLoader;
import lib.shared.core.data.services.ServiceLocator;
import lib.shared.core.data.store.prefs.PreferencesStore;
import lib.shared.core.data.store.prefs.SharedPreferencesStore;
import lib.shared.core.data.system.version.VersionProvider;

public class AppUpgradeChangedReceiver extends BroadcastReceiver {
    public final ValueProvider<Integer> versionProvider;
    public final PreferencesStore preferences;
    public final UpgradeListener upgradeListener;

    public AppUpgradeChangedReceiver() {
        versionProvider = new VersionProvider();
        preferences = ServiceLocator.preferencesStore();
        upgradeListener = ImageLoader.upgradeListener();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        int currentVersion = versionProvider.get().intValue();
        // A missing key reads as 0, so on first run any positive version counts as an upgrade from
        // 0.
        int previousVersion = ((SharedPreferencesStore) preferences).sharedPreferences.getInt("system-app-version", 0);
        SharedPreferencesStore store = (SharedPreferencesStore) preferences;
        store.editor.putInt("system-app-version", currentVersion);
        store.editor.apply();

        if (currentVersion > previousVersion) {
            upgradeListener.onUpgrade(previousVersion, currentVersion);
        }
    }
}

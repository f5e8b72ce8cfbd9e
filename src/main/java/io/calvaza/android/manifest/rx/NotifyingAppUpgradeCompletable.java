/*
 * Returns a Completable that, on subscription, compares the app's version with the last one stored
 * in SharedPreferences and, when the app's is higher, stores it and informs an UpgradeListener.
 */
package io.calvaza.android.manifest.rx;

import android.content.SharedPreferences;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.functions.Func0;

public class NotifyingAppUpgradeCompletable {

    private static final String KEY_APP_VERSION = "app-version";

    public static Completable notifyingAppUpgrade(@NotNull final Provider<Integer> appVersionProvider,
                                                  @NotNull final SharedPreferences preferences,
                                                  @NotNull final UpgradeListener upgradeListener) {
        return Completable.defer(new Func0<Completable>() {
            @Override public Completable call() {
                int appVersion = appVersionProvider.get();
                // An absent key reads as 0, so a fresh install with any positive version counts as
                // an upgrade, e.g. onUpgrade(0, 5).
                int fileVersion = preferences.getInt(KEY_APP_VERSION, 0);
                if (appVersion > fileVersion) {
                    // Saved before the listener runs, so if onUpgrade throws, the same upgrade is
                    // not reported on the next run; equal or lower versions do nothing.
                    preferences.edit().putInt(KEY_APP_VERSION, appVersion).apply();
                    upgradeListener.onUpgrade(fileVersion, appVersion);
                }
                return Completable.complete();
            }
        });

    }
}

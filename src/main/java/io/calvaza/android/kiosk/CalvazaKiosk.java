package io.calvaza.android.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.kiosk.activities.KioskActivityLifecycleCallback;
import io.calvaza.android.kiosk.activities.StartingLockTaskActivityLifecycleCallBack;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.android.kiosk.managers.AndroidLockTaskManager;
import io.calvaza.android.kiosk.managers.LockTaskManager;

import rx.Single;

/**
 * Process-wide kiosk configuration held in static fields, replaced as a whole only when
 * Builder.initialize() runs.
 */
public class CalvazaKiosk {
    @NonNull
    private static KioskDeviceListener kioskDeviceListener = KioskDeviceListener.NO_OP;

    @NonNull
    private static Single<AvailableUpdate> availableUpdateRetriever = Single.just(AvailableUpdate.Builder.availableUpdate().build());

    @NonNull
    private static ApkFileDownloader apkFileDownloader = ApkFileDownloader.NO_OP;

    @NonNull
    private static PackageInfo packageInfo = new PackageInfo();

    public static Builder prepareFor(@NonNull Application application) {
        return new Builder(application);
    }

    /**
     * Lock task callbacks are registered before the kiosk activity callback, so for the same
     * activity the lock task start or stop runs first.
     */
    private static void initializeWith(final Builder builder) {
        if (builder.lockTaskEnabled) {
            LockTaskManager lockTaskManager = new AndroidLockTaskManager();
            // The Builder flag means "allow failures", so it is inverted to tell the callback
            // whether to throw.
            Application.ActivityLifecycleCallbacks kioskActivityLifecycleCallback = new StartingLockTaskActivityLifecycleCallBack(lockTaskManager,
                                                                                                                      builder.application.getPackageName(),
                                                                                                                      builder.kioskActivity,
                                                                                                                      !builder.allowsTaskModeFailures);
            builder.application.registerActivityLifecycleCallbacks(kioskActivityLifecycleCallback);
        }
        // Without a kiosk activity no screen is customised, although lock task mode still runs for
        // every activity.
        if (builder.kioskActivity != null) {
            Application.ActivityLifecycleCallbacks kioskActivityLifecycleCallbacks = new KioskActivityLifecycleCallback(
                    builder.kioskActivity);
            builder.application.registerActivityLifecycleCallbacks(kioskActivityLifecycleCallbacks);
        }
        // A lookup failure on our own package is ignored and the previous PackageInfo is kept.
        try {
            packageInfo = builder.application.getPackageManager().getPackageInfo(builder.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // These fields are set only after the callbacks are registered; calling initialize() twice
        // registers the callbacks a second time.
        kioskDeviceListener = builder.deviceListener;
        availableUpdateRetriever = builder.availableUpdateRetriever;
        apkFileDownloader = builder.apkFileDownloader;
    }

    @NonNull
    public static KioskDeviceListener kioskDeviceListener() {
        return kioskDeviceListener;
    }

    @NonNull
    public static Single<AvailableUpdate> availableUpdateRetriever() {
        return availableUpdateRetriever;
    }

    @NonNull
    public static ApkFileDownloader getApkFileDownloader() {
        return apkFileDownloader;
    }

    @NonNull
    public static PackageInfo packageInfo() {
        return packageInfo;
    }

    /**
     * Defaults: lock task on, failures throw, no kiosk activity, no-op listener and downloader,
     * and an update retriever emitting null.
     */
    public static class Builder {
        @NonNull
        private final Application application;
        private Class<? extends Activity> kioskActivity;
        @NonNull
        private KioskDeviceListener deviceListener = KioskDeviceListener.NO_OP;
        @NonNull
        private Single<AvailableUpdate> availableUpdateRetriever = Single.just(null);
        @NonNull
        private ApkFileDownloader apkFileDownloader = ApkFileDownloader.NO_OP;
        private boolean lockTaskEnabled = true;
        private boolean allowsTaskModeFailures = false;

        public Builder(@NonNull Application application) {
            this.application = application;
        }

        /**
         * Will enable/disable automatic locking into full screen lock task mode on all activities.
         *
         * @param lockTaskEnabled enable/disable automatic locking into full screen lock task mode
         * @return this Builder, so calls may be chained
         */
        public Builder withLockTaskMode(boolean lockTaskEnabled) {
            this.lockTaskEnabled = lockTaskEnabled;
            return this;
        }

        /**
         * Toggle with this property whether failing to start the lock task mode is allowed instead of throwing an exception.
         * Disabled by default.
         *
         * @param allowsTaskModeFailures whether failing to enter lock task mode is allowed
         * @return this Builder, so calls may be chained
         */
        public Builder withAllowsTaskModeFailures(boolean allowsTaskModeFailures) {
            this.allowsTaskModeFailures = allowsTaskModeFailures;
            return this;
        }

        /**
         * Sets a listener for device event changes.
         *
         * @param deviceListener the listener for device event changes
         * @return this Builder, so calls may be chained
         */
        public Builder withDeviceListener(@NonNull KioskDeviceListener deviceListener) {
            this.deviceListener = deviceListener;
            return this;
        }

        /**
         * Sets the Single that retrieves the available update.
         *
         * @param availableUpdateRetriever Single that should return an AvailableUpdate
         * @return this Builder, so calls may be chained
         */
        public Builder withAvailableUpdateRetriever(@NonNull Single<AvailableUpdate> availableUpdateRetriever) {
            this.availableUpdateRetriever = availableUpdateRetriever;
            return this;
        }

        /**
         * Sets the downloader for APK files.
         *
         * @param apkFileDownloader a downloader that is able to download a file
         * @return this Builder, so calls may be chained
         */
        public Builder withFileDownloader(@NonNull ApkFileDownloader apkFileDownloader) {
            this.apkFileDownloader = apkFileDownloader;
            return this;
        }

        /**
         * Provides an activity in the package that can be displayed to kiosk users.
         *
         * @param kioskActivity activity class that can be displayed
         * @return this Builder, so calls may be chained
         */
        public Builder withKioskActivity(@Nullable Class<? extends Activity> kioskActivity) {
            this.kioskActivity = kioskActivity;
            return this;
        }

        /**
         * Writing configurations built into {@link CalvazaKiosk}.
         */
        public void initialize() {
            initializeWith(this);
        }
    }
}

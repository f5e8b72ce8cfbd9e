/*
 * Provides one factory per activity lifecycle callback. Each returns a new
 * Application.ActivityLifecycleCallbacks built with collaborators from other injectors: location
 * session repositories and service intents, the rules engine's JS context bridge, the statistics
 * client, the video position repository, the navigation stack repository and predicates. The class
 * holds no state, so calling a factory twice gives two independent callbacks. Whatever registers
 * them decides the order in which they run.
 */
package io.calvaza.app.injectors.system;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.activities.callbacks.AttachingStackIdentifierLifecycleCallback;
import io.calvaza.app.activities.callbacks.CheckingPermissionLifecycleCallback;
import io.calvaza.app.activities.callbacks.CheckingWifiSsidLocationPermissionLifecycleCallback;
import io.calvaza.app.activities.callbacks.ClearingSavedVideoPositionsLifecycleCallback;
import io.calvaza.app.activities.callbacks.ListeningAppBackgroundLifecycleCallback;
import io.calvaza.app.activities.callbacks.LoadingScreenLifecycleCallback;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.activities.callbacks.RequestingCameraPermissionLifecycleCallback;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;
import io.calvaza.app.activities.callbacks.SettingBeaconDetectionLifecycleCallback;
import io.calvaza.app.activities.callbacks.SettingGpsLifecycleCallback;
import io.calvaza.app.activities.callbacks.StoppingAudioPlayerLifecycleCallback;
import io.calvaza.app.injectors.OrientationDeciderInjector;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.system.RequiresJsEnginePredicate;
import io.calvaza.app.system.application.SendingStatisticsApplicationListener;

import java.util.concurrent.TimeUnit;

public class LifecycleCallbackInjector {
    public static Application.ActivityLifecycleCallbacks checkingPermissionLifecycleCallback() {
        return new CheckingPermissionLifecycleCallback();
    }

    public static Application.ActivityLifecycleCallbacks loadingScreenLifecycleCallback() {
        // Takes the JS broadcast manager from JsComponentInjector and the screen intent factory
        // from ActionHandlerInjector.
        return new LoadingScreenLifecycleCallback(JsComponentInjector.broadcastManager(),
                ActionHandlerInjector.screenIntentFactory());
    }

    public static Application.ActivityLifecycleCallbacks settingGpsLifecycleCallback() {
        // Gets a fresh session repository over the key "system-is-gps-session-running" and an
        // explicit intent for DefaultGpsService, both from LocationServiceInjector.
        return new SettingGpsLifecycleCallback(LocationServiceInjector.gpsSessionRepository(),
                LocationServiceInjector.gpsServiceIntent());
    }

    public static Application.ActivityLifecycleCallbacks settingBeaconDetectionLifecycleCallback() {
        // Same shape as the GPS callback, with the beacon detection session key and the
        // DefaultBeaconService intent instead.
        return new SettingBeaconDetectionLifecycleCallback(LocationServiceInjector.beaconDetectionSessionRepository(),
                LocationServiceInjector.beaconServiceIntent());
    }

    public static Application.ActivityLifecycleCallbacks checkingWifiSsidLocationPermissionLifecycleCallback() {
        return new CheckingWifiSsidLocationPermissionLifecycleCallback();
    }

    public static Application.ActivityLifecycleCallbacks listeningAppBackgroundLifecycleCallback() {
        // The delay is TimeUnit.SECONDS.toMillis(5), which is 5 x 1000 = 5000 ms. The Handler is
        // bound to the main looper, so work posted to it runs on the main thread whichever thread
        // built the callback. The listener sends through the statistics client from
        // CalvazaStatistics.
        return new ListeningAppBackgroundLifecycleCallback(TimeUnit.SECONDS.toMillis(5),
                new Handler(Looper.getMainLooper()),
                new SendingStatisticsApplicationListener(CalvazaStatistics.statisticsClient()));
    }

    public static Application.ActivityLifecycleCallbacks resettingJsEngineLifecycleCallback() {
        // A new RequiresJsEnginePredicate is created for each callback and passed along with the
        // JS context bridge from RulesEngineInjector.
        return new ResettingJsEngineLifecycleCallback(RulesEngineInjector.jsContextBridge(),
                new RequiresJsEnginePredicate());
    }

    public static Application.ActivityLifecycleCallbacks stoppingAudioPlayerLifecycleCallback() {
        return new StoppingAudioPlayerLifecycleCallback(ApplicationInjector.applicationContext());
    }

    public static Application.ActivityLifecycleCallbacks clearingSavedVideoPositionsLifecycleCallback() {
        // Reads the position repository from CalvazaVideo once, at construction.
        return new ClearingSavedVideoPositionsLifecycleCallback(
                CalvazaVideo.getPositionRepository());
    }

    public static Application.ActivityLifecycleCallbacks requestingCameraPermissionLifecycleCallback() {
        return new RequestingCameraPermissionLifecycleCallback();
    }

    public static Application.ActivityLifecycleCallbacks attachingStackIdentifierLifecycleCallback() {
        // Uses the package-private NavigationInjector for a broadcasting stack repository, plus
        // the menu activity predicate from PredicateInjector.
        return new AttachingStackIdentifierLifecycleCallback(NavigationInjector.navigationStackRepository(),
                PredicateInjector.isMenuActivityPredicate());
    }

    public static Application.ActivityLifecycleCallbacks lockingOrientationLifecycleCallback() {
        // The predicate is built for the LockingOrientation annotation type nested in the callback
        // class. The orientation decider comes from OrientationDeciderInjector.
        return new LockingOrientationLifecycleCallback(
                PredicateInjector.hasAnnotationPredicate(LockingOrientationLifecycleCallback.LockingOrientation.class),
                OrientationDeciderInjector.orientationDecider());
    }
}

/*
 * Switches a GpsService between its foreground and background update rates as activities become
 * visible. Each resumed activity binds to the service, and once it is connected the binder yields
 * the service, which is set to foreground. Each paused activity first sets the service to
 * background and then unbinds. A single gpsService field is shared by every activity this callback
 * is registered for.
 */
package io.calvaza.android.geolocation.gps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BackgroundingGpsActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks,
        ServiceConnection {

    @NonNull
    private final Class<? extends GpsService> gpsServiceClass;

    /**
     * Null until the first connection and again after a disconnect, which is why onActivityPaused
     * checks it.
     */
    @Nullable
    private GpsService gpsService;

    public BackgroundingGpsActivityLifecycleCallback(@NonNull Class<? extends GpsService> gpsServiceClass) {
        this.gpsServiceClass = gpsServiceClass;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.bindService(new Intent(activity, gpsServiceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (gpsService != null) {
            // Happens before unbinding, while the binding still holds the service.
            gpsService.setBackground();
        }
        activity.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on the bound class's onBind returning a GpsService.GpsServiceBinder, as
        // GpsService.onBind does.
        gpsService = ((GpsService.GpsServiceBinder) service).getService();
        gpsService.setForeground();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        gpsService = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }

}

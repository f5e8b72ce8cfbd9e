/*
 * Forwards each GPS location update to the rules engine as a GPS-location-changed event carrying
 * the latitude and longitude; provider-disabled notifications are ignored.
 */
package io.calvaza.app.location.gps.listeners;

import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.gps.listener.GpsServiceListener;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.LocationEventFactory;

public class SendingJsEventGpsListener implements GpsServiceListener
{
    @NonNull
    private final RulesEngine rulesEngine;

    public SendingJsEventGpsListener(@NonNull RulesEngine rulesEngine)
    {
        this.rulesEngine = rulesEngine;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude)
    {
        rulesEngine.send(LocationEventFactory.gpsLocationChangedEvent(latitude, longitude));
    }

    /**
     * No event is sent when a provider is disabled, so the rules engine does not learn of it
     * through this listener.
     */
    @Override
    public void onProviderDisabled(@NonNull String provider)
    {
        // nop
    }
}

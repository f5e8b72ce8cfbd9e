/*
 * Turns each batch of discovered beacons into one nearby-beacons-changed event sent to the rules
 * engine. For every beacon, the beacon operator extracts the id, which is paired with the beacon's
 * distance.
 */
package io.calvaza.app.location.beacon.listeners;

import android.support.annotation.NonNull;

import io.calvaza.android.geolocation.beacon.listener.BeaconServiceListener;
import io.calvaza.android.geolocation.beacon.model.BeaconOperator;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.BeaconEventFactory;
import io.calvaza.android.rulesengine.engine.model.NearbyBeacon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class SendingJsEventNearbyBeaconsListener implements BeaconServiceListener
{
    @NonNull
    private final RulesEngine rulesEngine;

    @NonNull
    private final BeaconOperator beaconOperator;

    public SendingJsEventNearbyBeaconsListener(@NonNull RulesEngine rulesEngine, @NonNull BeaconOperator beaconOperator)
    {
        this.rulesEngine = rulesEngine;
        this.beaconOperator = beaconOperator;
    }

    @Override
    public void onBeaconsDiscovered(Collection<Beacon> beacons)
    {
        // The list is rebuilt on each callback, so every event carries the whole current batch
        // rather than a change since the last one.
        List<NearbyBeacon> props = new ArrayList<>();

        for (Beacon beacon : beacons)
        {
            NearbyBeacon prop = NearbyBeacon.Builder.nearbyBeacon()
                                                    .withIdentifier(beaconOperator.extractId(beacon))
                                                    .withDistance(beacon.getDistance())
                                                    .build();
            props.add(prop);
        }

        // The event is sent only after the whole batch is converted. An empty collection still
        // sends an event, with an empty list.
        rulesEngine.send(BeaconEventFactory.nearbyBeaconsChangedEvent(props));
    }
}

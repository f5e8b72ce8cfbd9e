/*
 * Runs beacon ranging as an unbound Android service. The constructor registers the service itself
 * as the ranging callback on the given BeaconManager, the first start command begins ranging over
 * a region matching every beacon, and onDestroy stops it. Each batch of ranged beacons goes
 * unchanged to the BeaconServiceListener. The isStarted flag stops repeated start commands from
 * starting ranging again until onDestroy clears it.
 */
package io.calvaza.android.geolocation.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.geolocation.beacon.listener.BeaconServiceListener;
import io.calvaza.android.geolocation.beacon.manager.BeaconManager;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Service in charge of retrieving beacons and managing them.
 * To be run on Android 4.3+
 */
public abstract class BeaconService extends Service implements RangeNotifier {

    /**
     * Null identifiers match any beacon, so this region covers every beacon the parsers recognise;
     * the same instance is used to start and stop ranging.
     */
    public static final Region ALL_BEACONS_REGION = new Region("all-beacons", null, null, null);
    @NonNull
    private final BeaconServiceListener listener;
    @NonNull
    private final BeaconManager beaconManager;
    private boolean isStarted;

    /**
     * Constructor for BeaconService
     *
     * @param listener Beacon service listener
     * @param beaconManager Beacon manager which handle the beacons detection
     */
    public BeaconService(@NonNull BeaconServiceListener listener, @NonNull BeaconManager beaconManager) {
        this.listener = listener;
        this.beaconManager = beaconManager;
        // Registered in the constructor so the callback is in place before onStartCommand starts
        // ranging.
        this.beaconManager.setRangingListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android may deliver onStartCommand many times; only the first one starts ranging.
        if (!isStarted) {
            isStarted = true;
            beaconManager.startRanging(ALL_BEACONS_REGION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        beaconManager.stopRanging(ALL_BEACONS_REGION);
        isStarted = false;
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        listener.onBeaconsDiscovered(beacons);
    }
}

/*
 * Implements BeaconManager on the AltBeacon library and is also the BeaconConsumer the library
 * binds to. startRanging adds a parser, stores the region and binds; once the library's service
 * connects, onBeaconServiceConnect starts ranging that stored region. stopRanging stops ranging
 * only if that callback has run, then unbinds in every case. The context methods let the library
 * bind and unbind its service through the given context.
 */
package io.calvaza.android.geolocation.beacon.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Calvaza beacon manager implementation using Altbeacon library
 */
public class AltBeaconManager implements BeaconManager, BeaconConsumer {

    /**
     * Layout added to the library's parser list in startRanging so beacons in this format are
     * recognised.
     */
    private static final BeaconParser ESTIMOTE_LAYOUT =
            new BeaconParser()
            .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
    private final org.altbeacon.beacon.BeaconManager beaconManager;
    private final Context context;
    /**
     * Set by onBeaconServiceConnect and cleared by stopRanging; stopping is only attempted once
     * ranging has begun.
     */
    private boolean isServiceConnected;
    private Region region;

    public AltBeaconManager(Context context) {
        this.beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(context);
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRangingListener(RangeNotifier rangeNotifier) {
        // Removing earlier notifiers first leaves the given one as the only receiver of ranging
        // results.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier(rangeNotifier);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startRanging(Region region) {
        beaconManager.getBeaconParsers().add(ESTIMOTE_LAYOUT);
        // Stored before bind(), as the library may call onBeaconServiceConnect during bind.
        this.region = region;
        beaconManager.bind(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopRanging(Region region) {
        if (isServiceConnected) {
            try {
                beaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                throw new RuntimeException("Cannot stop ranging beacons.", e);
            }
            isServiceConnected = false;
        }
        // Runs whether or not the service connected, so a stop arriving before the connect
        // callback still releases the binding.
        beaconManager.unbind(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBeaconServiceConnect() {
        isServiceConnected = true;
        try {
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            throw new RuntimeException("Cannot start ranging beacons.", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getApplicationContext() {
        return context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        return context.bindService(intent, serviceConnection, flags);
    }
}

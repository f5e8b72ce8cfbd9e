/*
 * Routes the engine's broadcast registration and sending through a LocalBroadcastManager, so
 * intents sent here reach only receivers registered with that same manager inside the app process.
 * Register, send and unregister each delegate one-to-one. A receiver must be registered with a
 * matching filter before a send can reach it.
 */
package io.calvaza.android.rulesengine.android.managers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

import org.jetbrains.annotations.NotNull;

public class PrivateBroadcastManager
        implements BroadcastManager {

    @NotNull
    private final LocalBroadcastManager localBroadcastManager;

    public PrivateBroadcastManager(@NotNull LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    /**
     * @see BroadcastManager#registerReceiver(BroadcastReceiver, IntentFilter)
     */
    @Override
    public void registerReceiver(BroadcastReceiver rulesEngineReceiver, IntentFilter intentFilter) {
        localBroadcastManager.registerReceiver(rulesEngineReceiver, intentFilter);
    }

    /**
     * @see BroadcastManager#send(Intent)
     */
    @Override
    public void send(Intent intent) {
        // The boolean from sendBroadcast, which tells whether any receiver matched, is dropped, so
        // callers cannot tell whether anyone was listening.
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * @see BroadcastManager#unregisterReceiver(BroadcastReceiver)
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver rulesEngineReceiver) {
        // Pass the same receiver instance that was registered, since the manager looks receivers
        // up by instance.
        localBroadcastManager.unregisterReceiver(rulesEngineReceiver);
    }
}

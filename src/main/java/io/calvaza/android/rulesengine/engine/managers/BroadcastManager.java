/*
 * Abstracts registering, unregistering and sending broadcast intents, so the action handlers can
 * send intents without depending on one concrete Android broadcast mechanism.
 */
package io.calvaza.android.rulesengine.engine.managers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface BroadcastManager {

    /**
     * Shared do-nothing instance whose three methods return at once, for callers that need no
     * broadcasts but still require a non-null manager.
     */
    BroadcastManager NO_OP = new BroadcastManager() {
        @Override
        public final void registerReceiver(BroadcastReceiver broadcastReceiver,
                                           IntentFilter intentFilter) {
        }

        @Override
        public final void send(Intent intent) {
        }

        @Override
        public final void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        }
    };

    void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);

    void unregisterReceiver(BroadcastReceiver receiver);

    void send(Intent intent);
}

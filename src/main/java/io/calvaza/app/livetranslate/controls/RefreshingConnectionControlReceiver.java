/*
 * Wraps another control receiver and rebuilds its connection whenever a matching broadcast
 * arrives. init hands the listener to the wrapped receiver and registers this object for the
 * update action, so init must come before the other calls. On each broadcast the wrapped receiver
 * is stopped, released and initialised again, and it is restarted only if start was called more
 * recently than stop.
 */
package io.calvaza.app.livetranslate.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.calvaza.app.mvp.livetranslate.ControlListener;
import io.calvaza.app.mvp.livetranslate.ControlReceiver;

import org.jetbrains.annotations.NotNull;

public class RefreshingConnectionControlReceiver extends BroadcastReceiver implements ControlReceiver {

    @NotNull
    private final Context context;

    @NotNull
    private final ControlReceiver receiver;

    /**
     * Tracks only whether the caller wants the wrapped receiver running; onReceive reads it to
     * decide whether to restart.
     */
    private boolean isStarted;
    private ControlListener listener;

    public RefreshingConnectionControlReceiver(@NotNull Context context, @NotNull ControlReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void init(ControlListener listener) {
        this.listener = listener;
        this.receiver.init(listener);
        this.context.registerReceiver(this, new IntentFilter("com.bratero.android.ACTION_LIVE_CONTROL_UPDATE"));
    }

    @Override
    public void start() {
        isStarted = true;
        receiver.start();
    }

    @Override
    public void stop() {
        isStarted = false;
        receiver.stop();
    }

    @Override
    public void release() {
        context.unregisterReceiver(this);
        receiver.stop();
        receiver.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wrapped receiver is reinitialised with the listener from init.
        receiver.stop();
        receiver.release();
        receiver.init(listener);
        if (isStarted) {
            receiver.start();
        }
    }
}

/*
 * Background service that repeatedly sleeps and then sends pending events on its own single worker
 * thread. It stops itself once a send finds nothing left. The sender and sleeper normally come
 * from CalvazaStatistics; if either is null, the service stops during creation without starting
 * any work.
 */
package io.calvaza.android.statistics.sender.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.sender.EventSender;
import io.calvaza.android.statistics.sleepers.Sleeper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventSenderService extends Service implements Runnable {
    @NonNull private final Executor executor;
    @NonNull private final EventSender eventSender;
    @NonNull private final Sleeper sleeper;

    public EventSenderService() {
        // Pulls the sender and the sleeper from CalvazaStatistics.
        this(CalvazaStatistics.statisticsEventSender(), CalvazaStatistics.statisticsSleeper());
    }

    public EventSenderService(@Nullable EventSender eventSender, @Nullable Sleeper sleeper) {
        // onDestroy casts this executor to ExecutorService in order to shut it down.
        executor = Executors.newSingleThreadExecutor();
        this.eventSender = eventSender;
        this.sleeper = sleeper;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(eventSender == null || sleeper == null) {
            stopSelf();
            return;
        }

        executor.execute(this);
    }

    @Override
    public void run() {
        do {
            // The sleep comes before each send, so the first send happens only after one sleep. A
            // failed post still makes send return true, which keeps the loop running.
            sleeper.sleep();
        } while (eventSender.send());

        stopSelf();
    }

    @Override
    public void onDestroy() {
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after killing it. The
        // work loop is started in onCreate, not here.
        return START_NOT_STICKY;
    }
}

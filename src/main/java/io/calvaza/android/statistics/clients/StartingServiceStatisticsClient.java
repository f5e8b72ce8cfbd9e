/*
 * Forwards each event to the wrapped client and then starts the same service intent, once per
 * event.
 */
package io.calvaza.android.statistics.clients;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;

public class StartingServiceStatisticsClient implements StatisticsClient {

    @NonNull
    private final Context context;
    @NonNull
    private final StatisticsClient statisticsClient;
    @NonNull
    private final Intent serviceToStart;

    public StartingServiceStatisticsClient(@NonNull Context context, @NonNull StatisticsClient statisticsClient, @NonNull Intent serviceToStart) {
        this.context = context;
        this.statisticsClient = statisticsClient;
        this.serviceToStart = serviceToStart;
    }

    @Override
    public void send(Event event) {
        // Delegation comes first, so if the wrapped client throws, startService is never reached;
        // starting a service that is already running just delivers another start request to it.
        statisticsClient.send(event);
        context.startService(serviceToStart);
    }
}

/*
 * Merges each outgoing event onto a base event before passing it to the wrapped client. The
 * provider is asked for a fresh base on every send, and any non-empty field of the incoming event
 * wins. So with base applicationId "app" and an incoming empty applicationId, "app" is sent.
 */
package io.calvaza.android.statistics.clients;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;

public class DecoratingEventStatisticsClient implements StatisticsClient {

    @NonNull
    private final StatisticsClient statisticsClient;
    @NonNull
    private final Provider<Event> fixedEventProvider;

    public DecoratingEventStatisticsClient(@NonNull StatisticsClient statisticsClient,
                                           @NonNull Provider<Event> fixedEventProvider) {
        this.statisticsClient = statisticsClient;
        this.fixedEventProvider = fixedEventProvider;
    }

    @Override
    public void send(Event event) {
        Event fixedEvent = fixedEventProvider.get();

        Event combinedEvent = Event.Builder.eventFrom(fixedEvent)
                .fillWithValues(event)
                .build();

        statisticsClient.send(combinedEvent);
    }
}

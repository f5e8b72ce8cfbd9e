/*
 * Turns each event into a single text line through the injected converter and appends that line to
 * the EventWrapper. The client keeps no state beyond its two collaborators, so whatever happens to
 * the line afterwards is up to the wrapper.
 */
package io.calvaza.android.statistics.clients;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.statistics.sender.wrapper.EventWrapper;

public class DefaultStatisticsClient implements StatisticsClient {

    @NonNull
    private final EventWrapper eventWrapper;
    @NonNull
    private final Converter<Event, String> eventToCsvLineConverter;

    public DefaultStatisticsClient(@NonNull EventWrapper eventWrapper,
                                   @NonNull Converter<Event, String> eventToCsvLineConverter) {
        this.eventWrapper = eventWrapper;
        this.eventToCsvLineConverter = eventToCsvLineConverter;
    }

    @Override
    public void send(Event event) {
        String convertedEvent = eventToCsvLineConverter.convert(event);
        eventWrapper.append(convertedEvent);
    }
}

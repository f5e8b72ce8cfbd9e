/*
 * Sends one batch of stored events. It takes all pending text from the wrapper, posts it, and puts
 * the text back if the post fails.
 */
package io.calvaza.android.statistics.sender;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.statistics.sender.http.HttpEventClient;
import io.calvaza.android.statistics.sender.wrapper.EventWrapper;

public class DefaultEventSender implements EventSender {
    @NonNull private final EventWrapper eventWrapper;
    @NonNull private final HttpEventClient httpEventClient;

    public DefaultEventSender(@NonNull EventWrapper eventWrapper,
                              @NonNull HttpEventClient httpEventClient) {
        this.eventWrapper = eventWrapper;
        this.httpEventClient = httpEventClient;
    }

    @Override
    public boolean send() {
        String csv = eventWrapper.wrap();
        // This returns false only when nothing was pending, which is the condition that ends the
        // service's send loop.
        if(StringUtils.isEmptyOrNull(csv)) {
            return false;
        }

        // A failed post re-appends the whole batch so it is retried in a later round, but send
        // still reports true.
        if(!httpEventClient.post(csv)) {
            eventWrapper.append(csv);
        }

        return true;
    }
}

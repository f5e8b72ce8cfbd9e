/*
 * Builds a fresh statistics event on every call. The log version, application id and application
 * version are fixed by the constructor. The timestamp, device id and user agent are fetched again
 * from their collaborators for each event.
 */
package io.calvaza.android.statistics.providers;

import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.model.Event;

public class FixedEventProvider implements Provider<Event> {
    private final String logVersion;
    private final String applicationId;
    private final String applicationVersion;
    private final Provider<String> deviceUserAgentProvider;
    private final TimeProvider timeProvider;
    private final DeviceIdRepository deviceIdRepository;

    public FixedEventProvider(String logVersion, String applicationId, String applicationVersion, Provider<String> deviceUserAgentProvider, TimeProvider timeProvider, DeviceIdRepository deviceIdRepository) {
        this.logVersion = logVersion;
        this.applicationId = applicationId;
        this.applicationVersion = applicationVersion;
        this.deviceUserAgentProvider = deviceUserAgentProvider;
        this.timeProvider = timeProvider;
        this.deviceIdRepository = deviceIdRepository;
    }

    @Override
    public Event get() {
        // Nothing here is cached, so each event reflects the clock and user agent at the moment of
        // the call. With the Android repository, the first device id call also creates and stores
        // an id.
        return Event.Builder.event()
                .withLogVersion(logVersion)
                .withTimestamp(timeProvider.currentUtcTime())
                .withApplicationId(applicationId)
                .withApplicationVersion(applicationVersion)
                .withDeviceUid(deviceIdRepository.deviceId())
                .withDeviceUa(deviceUserAgentProvider.get())
                .build();
    }
}

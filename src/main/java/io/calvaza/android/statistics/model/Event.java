/*
 * Holds one statistics record: ten string fields plus an ordered list of extra attributes, all set
 * once through the nested Builder. A builder starts with every string empty and an empty list. It
 * can be seeded from an existing event with eventFrom, overlaid with another event's non-empty
 * values through fillWithValues, and adjusted field by field before build.
 * DecoratingEventStatisticsClient relies on this seed-then-overlay pair to merge a base event with
 * an outgoing one.
 */
package io.calvaza.android.statistics.model;

import io.calvaza.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Event {

    private final String logVersion;
    private final String timestamp;
    private final String applicationId;
    private final String applicationVersion;
    private final String deviceUid;
    private final String deviceUa;
    private final String systemUserUid;
    private final String calvazaUserUid;
    private final String screenId;
    private final String screenEvent;
    private final List<String> eventAttributes;


    private Event(Builder builder) {
        this.logVersion = builder.logVersion;
        this.timestamp = builder.timestamp;
        this.applicationId = builder.applicationId;
        this.applicationVersion = builder.applicationVersion;
        this.deviceUid = builder.deviceUid;
        this.deviceUa = builder.deviceUa;
        this.systemUserUid = builder.systemUserUid;
        this.calvazaUserUid = builder.calvazaUserUid;
        this.screenId = builder.screenId;
        this.screenEvent = builder.screenEvent;
        // The list reference is taken from the builder as it stands. It is shared with that
        // builder, not copied, and also with any builder later seeded from this event through
        // eventFrom.
        this.eventAttributes = builder.eventAttributes;
    }

    public String getLogVersion() {
        return logVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getDeviceUa() {
        return deviceUa;
    }

    public String getSystemUserUid() {
        return systemUserUid;
    }

    public String getCalvazaUserUid() {
        return calvazaUserUid;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getScreenEvent() {
        return screenEvent;
    }

    /**
     * Returns the stored list itself; when the list came from withEventAttributes it is an
     * Arrays.asList view, which allows set but throws on add or remove.
     */
    public List<String> getEventAttributes() {
        return eventAttributes;
    }

    public static class Builder {

        /**
         * The defaults are empty strings, not null. An unset field is therefore skipped as a
         * source by fillWithValues and comes out as an empty CSV column.
         */
        private String logVersion = "";
        private String timestamp = "";
        private String applicationId = "";
        private String applicationVersion = "";
        private String deviceUid = "";
        private String deviceUa = "";
        private String systemUserUid = "";
        private String calvazaUserUid = "";
        private String screenId = "";
        private String screenEvent = "";
        /**
         * Each builder gets a fresh list of its own, and an event built without attributes carries
         * this empty list.
         */
        private List<String> eventAttributes = new ArrayList<>();

        public static Builder event() {
            return new Builder();
        }

        /**
         * Copies every field of the given event, including the attribute list reference, so
         * building straight away gives an event with the same values.
         */
        public static Builder eventFrom(Event event) {
            Builder builder = new Builder();
            builder.logVersion = event.logVersion;
            builder.timestamp = event.timestamp;
            builder.applicationId = event.applicationId;
            builder.applicationVersion = event.applicationVersion;
            builder.deviceUid = event.deviceUid;
            builder.deviceUa = event.deviceUa;
            builder.systemUserUid = event.systemUserUid;
            builder.calvazaUserUid = event.calvazaUserUid;
            builder.screenId = event.screenId;
            builder.screenEvent = event.screenEvent;
            builder.eventAttributes = event.eventAttributes;
            return builder;
        }

        /**
         * Overlays the given event: each string field is taken from it only when
         * StringUtils.isNotEmpty accepts it, and its attribute list replaces the current one only
         * when non-empty. For example, a current screenId "home" with an incoming screenId ""
         * keeps "home", while an incoming screenEvent "end" replaces the current value.
         */
        public Builder fillWithValues(Event event) {
            logVersion = StringUtils.isNotEmpty(event.logVersion)? event.logVersion : logVersion;
            timestamp = StringUtils.isNotEmpty(event.timestamp)? event.timestamp: timestamp;
            applicationId = StringUtils.isNotEmpty(event.applicationId)? event.applicationId : applicationId;
            applicationVersion = StringUtils.isNotEmpty(event.applicationVersion)? event.applicationVersion : applicationVersion;
            deviceUid = StringUtils.isNotEmpty(event.deviceUid)? event.deviceUid : deviceUid;
            deviceUa = StringUtils.isNotEmpty(event.deviceUa)? event.deviceUa : deviceUa;
            systemUserUid = StringUtils.isNotEmpty(event.systemUserUid)? event.systemUserUid : systemUserUid;
            calvazaUserUid = StringUtils.isNotEmpty(event.calvazaUserUid)? event.calvazaUserUid : calvazaUserUid;
            screenId = StringUtils.isNotEmpty(event.screenId)? event.screenId : screenId;
            screenEvent = StringUtils.isNotEmpty(event.screenEvent)? event.screenEvent : screenEvent;
            // Unlike the string fields, the list is replaced as a whole, not merged: a current
            // ["a"] with an incoming ["b","c"] gives ["b","c"].
            eventAttributes = event.eventAttributes.isEmpty()? eventAttributes : event.eventAttributes;
            return this;
        }

        public Builder withLogVersion(String logVersion) {
            this.logVersion = logVersion;
            return this;
        }

        public Builder withTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder withApplicationVersion(String applicationVersion) {
            this.applicationVersion = applicationVersion;
            return this;
        }

        public Builder withDeviceUid(String deviceUid) {
            this.deviceUid = deviceUid;
            return this;
        }

        public Builder withDeviceUa(String deviceUa) {
            this.deviceUa = deviceUa;
            return this;
        }

        public Builder withSystemUserUid(String systemUserUid) {
            this.systemUserUid = systemUserUid;
            return this;
        }

        public Builder withCalvazaUserUid(String calvazaUserUid) {
            this.calvazaUserUid = calvazaUserUid;
            return this;
        }

        public Builder withScreenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        public Builder withScreenEvent(String screenEvent) {
            this.screenEvent = screenEvent;
            return this;
        }

        /**
         * A null array, as from an activity that provides no attributes, leaves the current list
         * alone; an empty array replaces it with an empty fixed-size list. Arrays.asList wraps the
         * array, so later writes to that array show through in the event.
         */
        public Builder withEventAttributes(String... eventAttributes) {
            if (eventAttributes != null) {
                this.eventAttributes = Arrays.asList(eventAttributes);
            }
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}

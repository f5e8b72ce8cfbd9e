/*
 * Serializable value holding the JS key that identifies where a notification belongs, built
 * through its nested Builder. The two constants are the context key values defined for POI and
 * tour contexts.
 */
package io.calvaza.android.rulesengine.engine.constants;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class NotificationContext implements Serializable {

    public static final String NOTIFICATION_CONTEXT_POI = "1";
    public static final String NOTIFICATION_CONTEXT_TOUR = "2";

    @NotNull
    private final String jsKey;

    /**
     * The builder's key is copied at construction, so later withJsKey calls on the same builder do
     * not change this instance.
     */
    public NotificationContext(Builder builder) {
        this.jsKey = builder.jsKey;
    }

    @NotNull
    public String getJsKey() {
        return jsKey;
    }

    public static class Builder {

        @NotNull
        private String jsKey = "";

        public static Builder notificationContext() {
            return new Builder();
        }

        public Builder withJsKey(@NotNull String jsKey) {
            this.jsKey = jsKey;
            return this;
        }

        public NotificationContext build() {
            return new NotificationContext(this);
        }
    }
}

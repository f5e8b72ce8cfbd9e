/*
 * Immutable notification that pairs one PoiListItem with a timestamp. Callers start with
 * Builder.poiNotificationItem(), set values with the with methods, then call build(), which passes
 * the builder to the private constructor that copies both fields.
 */
package io.calvaza.app.mvp.bean.notification;

import io.calvaza.app.mvp.bean.PoiListItem;

import org.jetbrains.annotations.NotNull;

public class PoiNotificationItem extends NotificationItem {
    private final long timestamp;
    @NotNull private final PoiListItem poiListItem;

    private PoiNotificationItem(final Builder builder) {
        this.timestamp = builder.timestamp;
        this.poiListItem = builder.poiListItem;
    }
    @Override public long getTimestamp() {
        return this.timestamp;
    }

    @Override public Type getType() {
        // Fixed to POI for every instance of this class, independent of the wrapped item.
        return Type.POI;
    }

    @NotNull public PoiListItem getPoiListItem() {
        return poiListItem;
    }

    public static class Builder {
        /**
         * Stays 0 if withTimestamp is never called before build().
         */
        private long timestamp;
        private PoiListItem poiListItem;

        public static Builder poiNotificationItem() {
            return new Builder();
        }

        public Builder withTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withPoiListItem(@NotNull final PoiListItem poiListItem) {
            this.poiListItem = poiListItem;
            return this;
        }

        public PoiNotificationItem build() {
            return new PoiNotificationItem(this);
        }
    }
}

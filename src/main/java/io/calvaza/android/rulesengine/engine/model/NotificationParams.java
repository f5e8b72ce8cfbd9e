/*
 * Holds four optional strings attached to a notification: a point-of-interest id, a key, an action
 * and raw parameters. They are built through the nested Builder and made Parcelable so Android can
 * carry them in a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because a Parcel is read back in sequence with no field names.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class NotificationParams implements Parcelable {

    @Nullable
    private final String poiId;

    @Nullable
    private final String key;

    @Nullable
    private final String action;

    @Nullable
    private final String rawParams;

    private NotificationParams(final Builder builder) {
        poiId = builder.poiId;
        key = builder.key;
        action = builder.action;
        rawParams = builder.rawParams;
    }

    /**
     * Reads poiId, key, action and rawParams in exactly the order writeToParcel writes them, so a
     * new field must go at the same position in both methods. Parcel.readString returns null where
     * a null was written, so absent optional fields survive the round trip.
     */
    private NotificationParams(final Parcel parcel) {
        poiId = parcel.readString();
        key = parcel.readString();
        action = parcel.readString();
        rawParams = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeString(key);
        dest.writeString(action);
        dest.writeString(rawParams);
    }

    @Nullable
    public String getPoiId() {
        return poiId;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getAction() {
        return action;
    }

    @Nullable
    public String getRawParams() {
        return rawParams;
    }

    public static class Builder {

        @Nullable
        private String poiId;

        @Nullable
        private String key;

        @Nullable
        private String action;

        @Nullable
        private String rawParams;

        public static Builder notificationParams() {
            return new Builder();
        }

        public Builder withPoiId(@Nullable final String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withKey(@Nullable final String key) {
            this.key = key;
            return this;
        }

        public Builder withAction(@Nullable final String action) {
            this.action = action;
            return this;
        }

        public Builder withRawParams(final String rawParams) {
            this.rawParams = rawParams;
            return this;
        }

        public NotificationParams build() {
            return new NotificationParams(this);
        }
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances from a
     * Parcel and to allocate typed arrays.
     */
    public static final Creator<NotificationParams> CREATOR = new Creator<NotificationParams>() {
        @Override
        public NotificationParams createFromParcel(Parcel source) {
            return new NotificationParams(source);
        }

        @Override
        public NotificationParams[] newArray(int size) {
            return new NotificationParams[size];
        }
    };
}

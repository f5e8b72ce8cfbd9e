/*
 * Models one object entry in a server collection, either read by Gson from idCalvazaObject, pid
 * and creationDate or made through the Builder. The id and target id getters return an empty
 * string in place of null, so callers can use them without null checks, while the creation date
 * may still be null.
 */
package io.calvaza.android.continuum.models.server.output;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class CalvazaObject {

    @SerializedName("idCalvazaObject") private String id;
    /**
     * Maps the JSON key pid, the same key NewCalvazaObject uses when it sends its target id.
     */
    @SerializedName("pid") private String targetId;
    @SerializedName("creationDate") private Long creationDate;

    public CalvazaObject(Builder builder) {
        id = builder.id;
        targetId = builder.targetId;
        creationDate = builder.creationDate;
    }

    public @NonNull String getId() {
        return nullSafeString(id);
    }

    public @NonNull String getTargetId() {
        return nullSafeString(targetId);
    }

    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    /**
     * An empty result therefore stands for both a missing value and an empty one.
     */
    private @NonNull String nullSafeString(String value) {
        return value == null ? "" : value;
    }

    public static class Builder {
        private String id;
        private String targetId;
        private Long creationDate;

        public static Builder calvazaObject() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withTargetId(String targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CalvazaObject build() {
            return new CalvazaObject(this);
        }
    }

}

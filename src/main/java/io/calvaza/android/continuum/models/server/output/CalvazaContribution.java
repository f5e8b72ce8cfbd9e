/*
 * Models one contribution returned by the server; Gson reads idContribution, mediaUrl, mimeType
 * and creationDate into its fields, and the Builder builds the same shape in code. The id and
 * remote URL getters never return null and give an empty string instead, while the MIME type and
 * creation date are returned as stored and may be null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CalvazaContribution {

    @SerializedName("idContribution") private String id;
    /**
     * Filled from the mediaUrl key rather than a key matching the field name.
     */
    @SerializedName("mediaUrl") private String remoteUrl;
    @SerializedName("mimeType") private String mimeType;
    @SerializedName("creationDate") private Long creationDate;

    /**
     * Takes the builder's values as they are, without applying any defaults.
     */
    public CalvazaContribution(Builder builder) {
        id = builder.id;
        remoteUrl = builder.remoteUrl;
        mimeType = builder.mimeType;
        creationDate = builder.creationDate;
    }

    public @NotNull String getId() {
        return nullSafeString(id);
    }

    public @NotNull String getRemoteUrl() {
        return nullSafeString(remoteUrl);
    }

    /**
     * Unlike the id and URL getters, this one has no empty-string fallback, so it returns null
     * when the server sent no MIME type.
     */
    public String getMimeType() {
        return mimeType;
    }

    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    private @NotNull String nullSafeString(String value) {
        return value == null ? "" : value;
    }


    public static class Builder {
        private String id;
        private String remoteUrl;
        private String mimeType;
        private Long creationDate;

        public static Builder calvazaContribution() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }


        public Builder withRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder withMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CalvazaContribution build() {
            return new CalvazaContribution(this);
        }
    }
}

/*
 * Describes one contribution by an optional local path, remote URL and creation date plus a MIME
 * type, built through a fluent Builder. build() copies the builder's values into final fields, so
 * the descriptor does not change afterwards.
 */
package io.calvaza.android.continuum.models.server.descriptors;

import android.support.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class ContributionDescriptor {
    @Nullable private final String localPath;
    @Nullable private final String remoteUrl;
    @Nullable private final Long creationDate;
    @NotNull private final String mimeType;


    /**
     * Takes the builder's values as they stand at this call, so reusing the builder after build()
     * leaves earlier descriptors unchanged.
     */
    public ContributionDescriptor(Builder builder) {
        this.localPath = builder.localPath;
        this.remoteUrl = builder.remoteUrl;
        this.creationDate = builder.creationDate;
        this.mimeType = builder.mimeType;
    }

    public @Nullable String getLocalPath() {
        return localPath;
    }

    public @Nullable String getRemoteUrl() {
        return remoteUrl;
    }

    public @Nullable Long getCreationDate() {
        return creationDate;
    }

    public @NotNull String getMimeType() {
        return mimeType;
    }


    public static class Builder {
        @Nullable private String localPath;
        @Nullable private String remoteUrl;
        @Nullable private Long creationDate;
        /**
         * Defaults to the wildcard type, so a descriptor built without calling withMimeType still
         * carries a non-null MIME type.
         */
        @NotNull private String mimeType = "*/*";

        public static Builder contributionDescriptor() {
            return new Builder();
        }

        public Builder withLocalPath(@Nullable String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder withRemoteUrl(@Nullable String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder withCreationDate(@Nullable Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        /**
         * No null check is made here; the NotNull annotation leaves it to callers to keep the MIME
         * type non-null.
         */
        public Builder withMimeType(@NotNull String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ContributionDescriptor build() {
            return new ContributionDescriptor(this);
        }
    }
}

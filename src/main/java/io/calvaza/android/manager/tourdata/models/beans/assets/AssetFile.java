/*
 * Immutable record of one stored file of an asset, such as its path, format, size, checksum and
 * the transformation that produced it, created through the nested Builder. The builder starts the
 * required strings as empty strings and size at zero, and leaves the provided URI and metadata
 * null. build() copies the current values into the private constructor, so a builder can be reused
 * and each build() yields a separate instance holding the values of that moment.
 */
package io.calvaza.android.manager.tourdata.models.beans.assets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AssetFile {
    @NonNull private final String transformation;
    @NonNull private final String md5;
    /**
     * Plain long with no annotation; a builder that never calls withSize leaves it at zero.
     */
    private final long size;
    @NonNull private final String format;
    @NonNull private final String path;
    @Nullable private final String providedUri;
    @Nullable private final String metadata;

    private AssetFile(final Builder builder) {
        size = builder.size;
        transformation = builder.transformation;
        md5 = builder.md5;
        format = builder.format;
        path = builder.path;
        providedUri = builder.providedUri;
        metadata = builder.metadata;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public String getMd5() {
        return md5;
    }

    @NonNull
    public String getFormat() {
        return format;
    }

    public long getSize() {
        return size;
    }

    @NonNull
    public String getTransformation() {
        return transformation;
    }

    @Nullable
    public String getProvidedUri() {
        return providedUri;
    }

    @Nullable
    public String getMetadata() {
        return metadata;
    }

    public static class Builder {
        /**
         * Empty-string defaults keep these four fields non-null for a file built without calling
         * their setters.
         */
        @NonNull private String transformation = "";
        @NonNull private String md5 = "";
        private long size;
        @NonNull private String path = "";
        @NonNull private String format = "";
        private String providedUri;
        private String metadata;

        public static Builder assetFile() {
            return new Builder();
        }

        public Builder withTransformation(@NonNull final String transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder withMd5(@NonNull final String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder withFormat(final String format) {
            this.format = format;
            return this;
        }

        public Builder withSize(final long size) {
            this.size = size;
            return this;
        }

        public Builder withPath(@NonNull final String path) {
            this.path = path;
            return this;
        }

        public Builder withProvidedUri(final String providedUri) {
            this.providedUri = providedUri;
            return this;
        }

        public Builder withMetadata(final String metadata) {
            this.metadata = metadata;
            return this;
        }

        public AssetFile build() {
            return new AssetFile(this);
        }
    }
}

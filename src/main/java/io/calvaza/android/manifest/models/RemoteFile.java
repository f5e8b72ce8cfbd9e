/*
 * Value object holding a checksum, path, URL, label, size and format, filled in through a chained
 * Builder whose fields the constructor copies.
 */
package io.calvaza.android.manifest.models;

import org.jetbrains.annotations.NotNull;

public class RemoteFile {

    @NotNull
    private final String md5;
    @NotNull
    private final String path;
    @NotNull
    private final String url;
    @NotNull
    private final String label;
    /**
     * This is a plain long, so a file built without withSize reports 0.
     */
    private final long size;
    @NotNull
    private final String format;

    public RemoteFile(Builder builder) {
        md5 = builder.md5;
        path = builder.path;
        url = builder.url;
        label = builder.label;
        size = builder.size;
        format = builder.format;
    }


    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    @NotNull
    public String getFormat() {
        return format;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    public static class Builder {

        /**
         * Builder fields start null (size 0), and build() passes them through without checks, so
         * any unset string reaches its getter as null.
         */
        private String md5;
        private String label;
        private String path;
        private String url;
        private long size;
        private String format;

        public static Builder remoteFile() {
            return new Builder();
        }

        public Builder withMd5(final String md5) {
            this.md5 = md5;
            return this;
        }

        /**
         * Sets the label field, which is read back through getLabel.
         */
        public Builder withTransformation(final String label) {
            this.label = label;
            return this;
        }

        public Builder withPath(final String path) {
            this.path = path;
            return this;
        }

        public Builder withUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder withSize(final long size) {
            this.size = size;
            return this;
        }

        public Builder withFormat(final String format) {
            this.format = format;
            return this;
        }

        /**
         * Each call makes a new RemoteFile from the builder's current values, so one builder can
         * produce several variants.
         */
        public RemoteFile build() {
            return new RemoteFile(this);
        }
    }

}

/*
 * Immutable wrapper for one long size value, set through Builder.withSize and copied on build();
 * an unset size is 0.
 */
package io.calvaza.app.mvp.bean.data;

public class AssetData {

    /**
     * Being a long, it can hold values beyond the int range.
     */
    private final long size;

    public AssetData(Builder builder) {
        this.size = builder.size;
    }

    public long getSize() {
        return size;
    }

    public static class Builder {

        private long size;

        public Builder() {
        }

        public static Builder assetData() {
            return new Builder();
        }

        public Builder withSize(long size) {
            this.size = size;
            return this;
        }

        public AssetData build() {
            return new AssetData(this);
        }
    }
}

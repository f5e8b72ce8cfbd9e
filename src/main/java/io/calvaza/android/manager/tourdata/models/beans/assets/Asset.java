/*
 * Immutable description of one asset with its original file and any transformed variants, put
 * together through the nested Builder. Each Builder starts from defaults: an empty-string id, null
 * text fields, an original file built from an empty AssetFile builder, and a fresh empty list of
 * transformed files. build() hands the builder's fields straight to the private constructor.
 */
package io.calvaza.android.manager.tourdata.models.beans.assets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Asset {
    @NonNull private final String assetId;
    @Nullable private final String usage;
    @Nullable private final String title;
    @Nullable private final String subject;
    @Nullable private final String description;

    @NonNull private final AssetFile originalFile;
    @NonNull private final List<AssetFile> transformedFiles;

    private Asset(final Builder builder) {
        assetId = builder.assetId;
        usage = builder.usage;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        originalFile = builder.originalFile;
        // The list is stored by reference, not copied, so adding to it later through the same
        // builder, or through the list passed to withTransformedFiles, also changes this Asset's
        // list.
        transformedFiles = builder.transformedFiles;
    }

    @NonNull
    public String getAssetId() {
        return assetId;
    }

    @Nullable
    public String getUsage() {
        return usage;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @NonNull
    public AssetFile getOriginalFile() {
        return originalFile;
    }

    @NonNull
    public List<AssetFile> getTransformedFiles() {
        return transformedFiles;
    }

    public static class Builder {
        @NonNull private String assetId = "";
        private String usage;
        private String title;
        private String subject;
        private String description;
        /**
         * Keeps the original file non-null when withOriginalFile is never called; every string in
         * this default file is empty and its size is zero.
         */
        @NonNull private AssetFile originalFile = AssetFile.Builder.assetFile().build();
        @NonNull private List<AssetFile> transformedFiles = new ArrayList<>();

        public static Builder asset() {
            return new Builder();
        }

        public Builder withId(@NonNull final String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withUsage(final String usage) {
            this.usage = usage;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withOriginalFile(@NonNull final AssetFile originalFile) {
            this.originalFile = originalFile;
            return this;
        }

        /**
         * Replaces the builder's list with the caller's list itself, so later single-file calls
         * add into that caller-owned list.
         */
        public Builder withTransformedFiles(@NonNull final List<AssetFile> transformedFiles) {
            this.transformedFiles = transformedFiles;
            return this;
        }

        /**
         * Appends to whichever list the builder holds now, so calls accumulate: two calls on a
         * fresh builder give a list of two files.
         */
        public Builder withTransformedFiles(@NonNull final AssetFile file) {
            this.transformedFiles.add(file);
            return this;
        }

        public Asset build() {
            return new Asset(this);
        }
    }
}

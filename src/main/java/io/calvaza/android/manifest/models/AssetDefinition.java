/*
 * Value object for one asset: its id, target type and targets, main and default remote files,
 * locale, transformed files and usage. Instances are made through the nested Builder. The
 * constructor copies the builder's fields by reference, so lists passed to the builder are the
 * same objects the definition later returns.
 */
package io.calvaza.android.manifest.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssetDefinition {

    @NotNull
    private final String assetId;
    @NotNull
    private final TargetType targetType;
    @NotNull
    private final List<Target> targetIds;
    @Nullable
    private final RemoteFile mainFile;
    @Nullable
    private final RemoteFile defaultFile;
    @Nullable
    private final String locale;
    @NotNull
    private List<RemoteFile> transformedFiles;
    @Nullable
    private final String usage;

    /**
     * Reads the builder's private fields directly, and each assignment stores the same reference,
     * so list contents are shared rather than copied.
     */
    public AssetDefinition(Builder builder) {
        assetId = builder.assetId;
        targetType = builder.targetType;
        targetIds = builder.targetIds;
        mainFile = builder.mainFile;
        defaultFile = builder.defaultFile;
        locale = builder.locale;
        transformedFiles = builder.transformedFiles;
        usage = builder.usage;
    }

    @NotNull
    public String getAssetId() {
        return assetId;
    }

    @NotNull
    public String getUsage() {return usage;}

    @NotNull
    public TargetType getTargetType() {
        return targetType;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this definition.
     */
    @NotNull
    public List<Target> getTargetIds() {
        return targetIds;
    }

    @Nullable
    public RemoteFile getMainFile() {
        return mainFile;
    }

    @Nullable
    public RemoteFile getDefaultFile() {
        return defaultFile;
    }

    @Nullable
    public String getLocale() {
        return locale;
    }

    @NotNull
    public List<RemoteFile> getTransformedFiles() {
        return transformedFiles;
    }

    public static class Builder {
        /**
         * The defaults are an empty id, UNKNOWN type, a fresh ArrayList per builder for targets,
         * and null for the remote files, locale and usage.
         */
        private String assetId = "";
        private TargetType targetType = TargetType.UNKNOWN;
        private List<Target> targetIds = new ArrayList<>();
        private RemoteFile mainFile;
        private RemoteFile defaultFile;
        private String locale;
        /**
         * Collections.emptyList() is immutable, so a definition built without withTransformedFiles
         * returns a list whose add throws UnsupportedOperationException.
         */
        private List<RemoteFile> transformedFiles = Collections.emptyList();
        private String usage;


        /**
         * Entry point for chained calls, e.g.
         * assetDefinition().withAssetId(id).withTargetType(TargetType.TOUR).build().
         */
        public static Builder assetDefinition() {
            return new Builder();
        }

        public Builder withAssetId(@NotNull final String assetId){
            this.assetId = assetId;
            return this;
        }

        public Builder withTargetType(@NotNull final TargetType targetType){
            this.targetType = targetType;
            return this;
        }

        public Builder withTargetIds(@NotNull final List<Target> targetIds){
            this.targetIds = targetIds;
            return this;
        }

        public Builder withMainFile(@Nullable final RemoteFile mainFile){
            this.mainFile = mainFile;
            return this;
        }

        public Builder withDefaultFile(@Nullable final RemoteFile defaultFile){
            this.defaultFile = defaultFile;
            return this;
        }

        public Builder withLocale(@Nullable final String locale){
            this.locale = locale;
            return this;
        }

        public Builder withTransformedFiles(@NotNull final List<RemoteFile> transformedFiles){
            this.transformedFiles = transformedFiles;
            return this;
        }
        public Builder withUsage(@Nullable final String usage){
            this.usage = usage;
            return this;
        }
        /**
         * Can be called repeatedly, and every definition built this way shares the builder's
         * current list references.
         */
        public AssetDefinition build() {
            return new AssetDefinition(this);
        }
    }

}

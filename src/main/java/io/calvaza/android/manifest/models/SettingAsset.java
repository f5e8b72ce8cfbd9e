/*
 * Holds a local File together with a remote URL string, set through the nested Builder and read
 * through two getters.
 */
package io.calvaza.android.manifest.models;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SettingAsset {

    @NotNull
    private final File localFile;
    @NotNull
    private final String remoteUrl;

    public SettingAsset(Builder builder) {
        localFile = builder.localFile;
        remoteUrl = builder.remoteUrl;
    }

    @NotNull
    public File getLocalFile() {
        return localFile;
    }

    @NotNull
    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * build() copies whatever was set, so a field that was never set stays null in the built
     * SettingAsset.
     */
    public static class Builder {

        private File localFile;
        private String remoteUrl;

        /**
         * Usage: settingAsset().withLocalFile(file).withRemoteUrl(url).build().
         */
        public static Builder settingAsset() {
            return new Builder();
        }

        public Builder withLocalFile(@NotNull final File localFile) {
            this.localFile = localFile;
            return this;
        }

        public Builder withRemoteUrl(@NotNull final String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public SettingAsset build() {
            return new SettingAsset(this);
        }
    }

}

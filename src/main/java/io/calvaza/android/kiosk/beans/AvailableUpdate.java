/*
 * Immutable description of an app update: version code, version name and package URL, built
 * through a fluent Builder. Getters expose the values. The Builder supplies 0 and empty strings
 * for anything not set.
 */
package io.calvaza.android.kiosk.beans;

import android.support.annotation.NonNull;

public class AvailableUpdate {
    private final long versionCode;
    @NonNull
    private final String versionName;
    @NonNull
    private final String packageUrl;

    /**
     * Copies the builder's current values, so later builder changes leave this instance
     * unaffected.
     */
    public AvailableUpdate(Builder builder) {
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        packageUrl = builder.packageUrl;
    }

    public long getVersionCode() {
        return versionCode;
    }

    @NonNull
    public String getVersionName() {
        return versionName;
    }

    @NonNull
    public String getPackageUrl() {
        return packageUrl;
    }

    public static class Builder {
        /**
         * Stays 0 when withVersionCode is never called.
         */
        private long versionCode;
        @NonNull
        private String versionName = "";
        @NonNull
        private String packageUrl = "";

        public static Builder availableUpdate() {
            return new Builder();
        }

        public Builder withVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder withVersionName(@NonNull String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder withPackageUrl(@NonNull String path) {
            this.packageUrl = path;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several updates sharing its
         * settings.
         */
        public AvailableUpdate build() {
            return new AvailableUpdate(this);
        }
    }

}

/*
 * Connection and show details for a live server: title, host, port, show id, a track pattern and a
 * track count. A fluent Builder collects them and build copies them into final fields. Strings
 * default to empty and the two ints to 0.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.NotNull;

public class LiveServerInfo {
    @NotNull
    private final String title;
    @NotNull
    private final String host;
    @NotNull
    private final String showId;
    @NotNull
    private final String trackPattern;
    /**
     * Stored exactly as given, including 0 or negative values; no range checks are made here.
     */
    private final int port;
    private final int trackCount;

    public LiveServerInfo(final Builder builder) {
        title = builder.title;
        host = builder.host;
        showId = builder.showId;
        trackPattern = builder.trackPattern;
        port = builder.port;
        trackCount = builder.trackCount;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getHost() {
        return host;
    }

    @NotNull
    public String getShowId() {
        return showId;
    }

    @NotNull
    public String getTrackPattern() {
        return trackPattern;
    }

    public int getPort() {
        return port;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public static class Builder {
        @NotNull
        private String title = "";
        @NotNull
        private String host = "";
        @NotNull
        private String showId = "";
        @NotNull
        private String trackPattern = "";
        /**
         * Both default to 0 when unset.
         */
        private int port;
        private int trackCount;

        public static Builder liveServerInfo() {
            return new Builder();
        }

        public Builder withTitle(final @NotNull String title) {
            this.title = title;
            return this;
        }

        public Builder withHost(final @NotNull String host) {
            this.host = host;
            return this;
        }

        public Builder withShowId(final @NotNull String showId) {
            this.showId = showId;
            return this;
        }

        public Builder withTrackPattern(final @NotNull String trackPattern) {
            this.trackPattern = trackPattern;
            return this;
        }

        public Builder withPort(int port) {
            this.port = port;
            return this;
        }

        public Builder withTrackCount(int trackCount) {
            this.trackCount = trackCount;
            return this;
        }

        /**
         * Each call creates a separate instance from the builder's current values.
         */
        public LiveServerInfo build() {
            return new LiveServerInfo(this);
        }
    }
}

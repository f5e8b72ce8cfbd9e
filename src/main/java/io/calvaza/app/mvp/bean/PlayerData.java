/*
 * Immutable value filled through its Builder: the with methods set fields on the builder, and
 * build copies all five into a new PlayerData. Any field that is not set stays null, so callers
 * must handle null from every getter.
 */
package io.calvaza.app.mvp.bean;

import org.jetbrains.annotations.Nullable;

/**
 * What a detail screen's audio player plays and shows; mirrors the audio player's TrackData, into
 * which it is converted.
 */
public class PlayerData {
    @Nullable
    private final String trackId;
    @Nullable
    private final String title;
    @Nullable
    private final String subtitle;
    @Nullable
    private final String imageUri;
    @Nullable
    private final String audioUri;

    /**
     * Copies the builder's values at construction, so changing the builder afterwards does not
     * alter this object.
     */
    public PlayerData(final Builder builder) {
        trackId = builder.trackId;
        title = builder.title;
        subtitle = builder.subtitle;
        imageUri = builder.imageUri;
        audioUri = builder.audioUri;
    }

    @Nullable
    public String getTrackId() {
        return trackId;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getImageUri() {
        return imageUri;
    }

    @Nullable
    public String getAudioUri() {
        return audioUri;
    }

    public static class Builder {
        @Nullable
        private String trackId;
        @Nullable
        private String title;
        @Nullable
        private String subtitle;
        @Nullable
        private String imageUri;
        @Nullable
        private String audioUri;

        public static Builder playerData() {
            return new Builder();
        }

        public Builder withTrackId(final @Nullable String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder withTitle(final @Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(final @Nullable String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withImageUri(final @Nullable String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withAudioUri(final @Nullable String audioUri) {
            this.audioUri = audioUri;
            return this;
        }

        /**
         * The builder can be reused, and each call yields a separate object with the values set so
         * far; a second build after withTitle differs from the first only in its title.
         */
        public PlayerData build() {
            return new PlayerData(this);
        }
    }
}

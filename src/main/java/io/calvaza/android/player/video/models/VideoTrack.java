/*
 * Immutable pair of a track id and a URI, created through the nested builder. Both fields default
 * to empty strings when they are not set.
 */
package io.calvaza.android.player.video.models;

import android.support.annotation.NonNull;

public class VideoTrack {

    /**
     * The id alone decides equality in TrackUtils, and it is the key for saved positions in
     * ExtendedVideoView.
     */
    @NonNull private final String trackId;
    @NonNull private final String uri;

    private VideoTrack(Builder builder) {
        trackId = builder.trackId;
        uri = builder.uri;
    }

    @NonNull
    public String getTrackId() {
        return trackId;
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    /**
     * Setters return the builder for chaining. build reads the current field values into a new
     * track, so later setter calls do not change tracks already built.
     */
    public static class Builder {

        private String trackId;
        private String uri;

        public Builder() {
            this.trackId = "";
            this.uri = "";
        }

        public static Builder videoTrack() {
            return new Builder();
        }

        public Builder withTrackId(@NonNull String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder withUri(@NonNull String uri) {
            this.uri = uri;
            return this;
        }

        public VideoTrack build() {
            return new VideoTrack(this);
        }


    }
}

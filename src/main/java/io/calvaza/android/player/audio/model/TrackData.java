/*
 * Carries one audio track's identity and display metadata between components, including across
 * processes through Android's Parcel mechanism. Instances are assembled with the nested Builder,
 * whose build step rejects a missing track id or URI, and every field is final once set.
 * writeToParcel writes the six fields in a fixed order and the Parcel constructor reads them back
 * in that same order, so the two lists must change together.
 */
package io.calvaza.android.player.audio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class TrackData implements Parcelable {

    /**
     * Used by the platform to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TrackData> CREATOR = new Parcelable.Creator<TrackData>() {
        @Override
        public final TrackData createFromParcel(Parcel in) {
            return new TrackData(in);
        }

        @Override
        public final TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };
    /**
     * Together with trackId, required by Builder.build; both are non-null for any instance made
     * through it.
     */
    @NonNull
    private final String uri;
    @NonNull
    private final String trackId;
    private final String title;
    private final String subtitle;
    private final String imageUri;
    /**
     * Arbitrary caller payload carried through a Parcel with writeSerializable, so its whole
     * object graph must be Serializable.
     */
    private final Serializable tag;

    /**
     * Copies the builder's values as they are; the null checks live in Builder.build.
     */
    public TrackData(final Builder builder) {
        this.uri = builder.uri;
        this.trackId = builder.trackId;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.imageUri = builder.imageUri;
        this.tag = builder.tag;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift values into the wrong fields.
     */
    protected TrackData(Parcel in) {
        this.uri = in.readString();
        this.trackId = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.imageUri = in.readString();
        this.tag = in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags) {
        out.writeString(uri);
        out.writeString(trackId);
        out.writeString(title);
        out.writeString(subtitle);
        out.writeString(imageUri);
        out.writeSerializable(tag);
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    @NonNull
    public String getTrackId() {
        return trackId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUri() {
        return imageUri;
    }

    public Serializable getTag() {
        return tag;
    }

    /**
     * Each setter returns the same builder so calls chain, e.g.
     * trackData().withUri(u).withTrackId(id).build().
     */
    public static class Builder {

        private String uri;
        private String trackId;
        private String title;
        private String subtitle;
        private String imageUri;
        private Serializable tag;

        public static Builder trackData() {
            return new Builder();
        }

        public Builder withUri(final String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withTrackId(final String trackId) {
            this.trackId = trackId;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(final String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withImageUri(final String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withTag(final Serializable tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The track id is checked before the URI, so when both are missing the message names the
         * track id.
         */
        public TrackData build() {
            if (trackId == null) {
                throw new IllegalArgumentException("missing trackId.");
            }
            if (uri == null) {
                throw new IllegalArgumentException("missing uri.");
            }
            return new TrackData(this);
        }

    }
}

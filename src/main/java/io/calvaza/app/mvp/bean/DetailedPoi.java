/*
 * Full view of a point of interest: text fields, a media list, optional audio and main action,
 * tags, and flags for whether a previous or next point exists. A Builder created with the id
 * chains setters, then build passes its fields to the constructor, which stores them without
 * copying. Text fields default to empty strings and tags to an empty list, so only mainAction and
 * audio are null when unset.
 */
package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DetailedPoi {
    @NotNull
    private final String id;
    @NotNull
    private final String title;
    @NotNull
    private final String subject;
    @NotNull
    private final List<AssetUri> mediaUris;
    @NotNull
    private final String description;
    @Nullable
    private final String mainAction;
    @Nullable
    private final AssetUri audio;
    @NotNull
    private final List<String> tags;
    /**
     * Both flags are false unless the builder sets them through withPreviousPoi or withNextPoi.
     */
    private final boolean hasPreviousPoi;
    private final boolean hasNextPoi;

    /**
     * Takes the builder's mediaUris list and the tags list by reference. A builder reused after
     * build therefore still shares its media list with the instance already built.
     */
    public DetailedPoi(final Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
        mediaUris = builder.mediaUris;
        description = builder.description;
        mainAction = builder.mainAction;
        audio = builder.audio;
        tags = builder.tags;
        hasPreviousPoi = builder.hasPreviousPoi;
        hasNextPoi = builder.hasNextPoi;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getSubject() {
        return subject;
    }

    @NotNull
    public List<AssetUri> getMediaUris() {
        return mediaUris;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getMainAction() {
        return mainAction;
    }

    @Nullable
    public AssetUri getAudio() {
        return audio;
    }

    @NotNull
    public List<String> getTags() {
        return tags;
    }

    public boolean hasPreviousPoi() {
        return hasPreviousPoi;
    }

    public boolean hasNextPoi() {
        return hasNextPoi;
    }

    public static class Builder {
        @NotNull
        private final String id;
        @NotNull
        private String title = "";
        @NotNull
        private String subject = "";
        /**
         * Created once and kept for the builder's whole life; withMediaUris refills it in place
         * instead of replacing it.
         */
        @NotNull
        private final List<AssetUri> mediaUris = new ArrayList<>();
        @NotNull
        private String description = "";
        private String mainAction;
        private AssetUri audio;
        @NotNull
        private List<String> tags = Collections.emptyList();
        private boolean hasPreviousPoi;
        private boolean hasNextPoi;

        /**
         * Private, so the id can only come through detailedPoi(id).
         */
        private Builder(final String id) {
            this.id = id;
        }

        public static Builder detailedPoi(final @NotNull String id) {
            return new Builder(id);
        }

        public Builder withTitle(final @NotNull String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final @NotNull String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(final @NotNull String description) {
            this.description = description;
            return this;
        }

        /**
         * Clears and then copies, so each call replaces earlier media. An empty list leaves no
         * media. A null argument throws NullPointerException from addAll after the clear has
         * already emptied the list.
         */
        public Builder withMediaUris(final @NotNull List<AssetUri> mediaUris) {
            this.mediaUris.clear();
            this.mediaUris.addAll(mediaUris);
            return this;
        }

        public Builder withMainAction(final @Nullable String mainAction) {
            this.mainAction = mainAction;
            return this;
        }

        public Builder withAudio(final @Nullable AssetUri audio) {
            this.audio = audio;
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through getTags().
         */
        public Builder withTags(final @NotNull List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withPreviousPoi(final boolean hasPreviousPoi) {
            this.hasPreviousPoi = hasPreviousPoi;
            return this;
        }

        public Builder withNextPoi(final boolean hasNextPoi) {
            this.hasNextPoi = hasNextPoi;
            return this;
        }

        public DetailedPoi build() {
            return new DetailedPoi(this);
        }
    }
}

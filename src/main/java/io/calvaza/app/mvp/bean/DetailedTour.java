/*
 * Full tour description built through a Builder keyed by the tour id. It holds the title, subject,
 * media URIs, description, and an optional audio asset and main action. The constructor passes
 * title and subject through nullSafe, so a null given to withTitle or withSubject becomes an empty
 * string; all other fields are stored as given.
 */
package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DetailedTour {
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

    /**
     * The media list is the builder's own ArrayList, passed without copying.
     */
    public DetailedTour(final Builder builder) {
        id = builder.id;
        title = nullSafe(builder.title);
        subject = nullSafe(builder.subject);
        mediaUris = builder.mediaUris;
        description = builder.description;
        mainAction = builder.mainAction;
        audio = builder.audio;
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
    public AssetUri getAudio() {
        return audio;
    }

    @Nullable
    public String getMainAction() {
        return mainAction;
    }

    /**
     * Maps null to "" and returns any other string unchanged. For example, null gives "" and "Old
     * town" stays "Old town".
     */
    private String nullSafe(final String str) {
        return str == null ? "" : str;
    }

    public static class Builder {
        @NotNull
        private final String id;
        private String title = "";
        private String subject = "";
        @NotNull
        private final List<AssetUri> mediaUris = new ArrayList<>();
        private String description = "";
        private String mainAction;
        private AssetUri audio;

        private Builder(final @NotNull String id) {
            this.id = id;
        }

        public static Builder detailedTour(final @NotNull String id) {
            return new Builder(id);
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        /**
         * Replaces the contents in place. Because clear runs before addAll, a null argument leaves
         * the list empty and then throws NullPointerException.
         */
        public Builder withMediaUris(final @NotNull List<AssetUri> mediaUris) {
            this.mediaUris.clear();
            this.mediaUris.addAll(mediaUris);
            return this;
        }

        /**
         * Unlike title and subject, a null description is stored as null.
         */
        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withAudio(final AssetUri audio) {
            this.audio = audio;
            return this;
        }

        public Builder withMainAction(final @Nullable String mainAction) {
            this.mainAction = mainAction;
            return this;
        }

        public DetailedTour build() {
            return new DetailedTour(this);
        }
    }
}

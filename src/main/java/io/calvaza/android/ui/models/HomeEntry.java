/*
 * Immutable description of one home entry: a link, an image, span geometry, an optional colored
 * panel with its position, and an optional title and subject, each with its own text style.
 * Instances come only from Builder, which starts from defaults and copies its current fields into
 * each new entry on build, so one builder can produce several entries.
 */
package io.calvaza.android.ui.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class HomeEntry {

    @NonNull private final String link;
    @NonNull private final String imageUri;
    @NonNull private final Geometry geometry;
    /**
     * hasPanel and panelPosition are stored separately, and nothing here makes them agree, so code
     * that draws the panel needs to look at both.
     */
    private final boolean hasPanel;
    @NonNull private final PanelPosition panelPosition;
    /**
     * Null means no panel color was given; the other nullable fields likewise stay null unless
     * their setter is called.
     */
    @Nullable private final Integer panelColor;
    @Nullable private final String title;
    @Nullable private final TextStyle titleTextStyle;
    @Nullable private final String subject;
    @Nullable private final TextStyle subjectTextStyle;

    private HomeEntry(final Builder builder) {
        this.hasPanel = builder.hasPanel;

        this.link = builder.link;
        this.imageUri = builder.imageUri;
        this.geometry = builder.geometry;

        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;

        this.title = builder.title;
        this.titleTextStyle = builder.titleTextStyle;
        this.subject = builder.subject;
        this.subjectTextStyle = builder.subjectTextStyle;
    }

    @NonNull public String getLink() { return link; }

    @NonNull public String getImageUri() { return imageUri; }

    @NonNull public Geometry getGeometry() { return geometry; }

    public boolean hasPanel() { return hasPanel; }

    @NonNull public PanelPosition getPanelPosition() { return panelPosition; }

    @Nullable public Integer getPanelColor() { return panelColor; }

    @Nullable public String getTitle() { return title; }

    @Nullable public TextStyle getTitleTextStyle() { return titleTextStyle; }

    @Nullable public String getSubject() { return subject; }

    @Nullable public TextStyle getSubjectTextStyle() { return subjectTextStyle; }

    public static class Builder  {

        /**
         * The defaults are an empty link and image URI, a 1 by 1 geometry, no panel and position
         * NONE, so the NonNull getters never return null unless a setter is passed null, which the
         * annotations do not stop.
         */
        @NonNull private String link = "";
        @NonNull private String imageUri = "";
        @NonNull private Geometry geometry = Geometry.Builder.geometry().build();
        private boolean hasPanel = false;
        @NonNull private PanelPosition panelPosition = PanelPosition.NONE;
        @Nullable private Integer panelColor;
        @Nullable private String title;
        @Nullable private TextStyle titleTextStyle;
        @Nullable private String subject;
        @Nullable private TextStyle subjectTextStyle;

        public static Builder homeEntry() { return new Builder(); }

        public Builder withLink(@NonNull String link) {
            this.link = link;
            return this;
        }

        public Builder withImageUri(@NonNull String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withGeometry(@NonNull Geometry geometry) {
            this.geometry = geometry;
            return this;
        }

        public Builder withHasPanel(boolean hasPanel) {
            this.hasPanel = hasPanel;
            return this;
        }

        public Builder withPanelPosition(@NonNull PanelPosition panelPosition) {
            this.panelPosition = panelPosition;
            return this;
        }

        public Builder withPanelColor(@Nullable Integer panelColor) {
            this.panelColor = panelColor;
            return this;
        }

        public Builder withTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder withTitleTextStyle(@Nullable TextStyle titleTextStyle) {
            this.titleTextStyle = titleTextStyle;
            return this;
        }

        public Builder withSubject(@Nullable String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withSubjectTextStyle(@Nullable TextStyle subjectTextStyle) {
            this.subjectTextStyle = subjectTextStyle;
            return this;
        }

        /**
         * Each call makes a new entry from the builder's fields at that moment, and later setter
         * calls do not change entries already built.
         */
        public HomeEntry build() {
            return new HomeEntry(this);
        }
    }
}

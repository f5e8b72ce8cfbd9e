/*
 * Immutable summary of a tour built through a chained builder whose with methods overwrite one
 * field each and return the builder. build copies the current values into a new instance, passing
 * the two lists by reference. The id, texts, type and format stay null until set, while aspects
 * and tags start as the immutable empty list.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Texts, format, type, tags and aspects of a tour, without its pois or assets.
 */
public class TourSimpleData {
    /**
     * Null when withTourId is never called; no default or emptiness check applies.
     */
    @Nullable private final String tourId;
    @Nullable private final String title;
    @Nullable private final String subject;
    @Nullable private final String description;
    @NonNull private final List<String> aspects;
    /**
     * Type and format are plain strings taken as given; no set of allowed values is checked here.
     */
    @Nullable private final String type;
    @Nullable private final String format;
    @NonNull private final List<String> tags;

    private TourSimpleData(final Builder builder) {
        tourId = builder.tourId;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        aspects = builder.aspects;
        type = builder.type;
        format = builder.format;
        tags = builder.tags;
    }

    public static class Builder {
        private String tourId;
        private String title;
        private String subject;
        private String description;
        @NonNull private List<String> aspects = Collections.emptyList();
        private String type;
        private String format;
        /**
         * The Collections.emptyList() default keeps tags non-null; being immutable, adding to it
         * throws UnsupportedOperationException.
         */
        @NonNull private List<String> tags = Collections.emptyList();

        public static Builder tourSimpleData() {
            return new Builder();
        }

        public Builder withTourId(final String tourId) {
            this.tourId = tourId;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withAspects(@NonNull final List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Builder withType(final String type) {
            this.type = type;
            return this;
        }

        public Builder withFormat(final String format) {
            this.format = format;
            return this;
        }

        public Builder withTags(@NonNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Calling build again after changing a setter gives a second, independent instance with
         * the new value, the first keeping its own.
         */
        public TourSimpleData build() {
            return new TourSimpleData(this);
        }
    }
}

/*
 * Immutable node metadata assembled by a chained builder. The builder starts the id as an empty
 * string and both lists as the shared immutable empty list, while the texts, format, type and date
 * stay null until set. build hands the lists over by reference, so a later change to a list passed
 * to withAspects or withTags shows through the built object.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Metadata of one node of the tour data: Dublin Core texts, format, type, date, tags and aspects.
 */
public class NodeData {
    @NonNull private final String id;
    @Nullable private final String title;
    @Nullable private final String subject;
    @Nullable private final String description;
    @NonNull private final List<String> aspects;
    @Nullable private final String format;
    @Nullable private final String type;
    @Nullable private final String date;
    @NonNull private final List<String> tags;

    private NodeData(final Builder builder) {
        id = builder.id;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        aspects = builder.aspects;
        format = builder.format;
        type = builder.type;
        date = builder.date;
        tags = builder.tags;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself; when no aspects were set this is Collections.emptyList(),
     * which throws on add.
     */
    @NonNull
    public List<String> getAspects() {
        return aspects;
    }

    @Nullable
    public String getFormat() {
        return format;
    }

    @NonNull
    public List<String> getTags() {
        return tags;
    }

    public static class Builder {
        /**
         * The empty-string default keeps getId non-null when withId is never called; an id given
         * to withId is not checked for being empty.
         */
        @NonNull private String id = "";
        private String title;
        private String subject;
        private String description;
        /**
         * Collections.emptyList() is one shared immutable instance, so the default costs nothing
         * but rejects modification.
         */
        @NonNull private List<String> aspects = Collections.emptyList();
        private String format;
        private String type;
        private String date;
        @NonNull private List<String> tags = Collections.emptyList();

        public static Builder nodeData() {
            return new Builder();
        }

        public Builder withId(@NonNull final String id) {
            this.id = id;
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

        public Builder withFormat(final String format) {
            this.format = format;
            return this;
        }

        public Builder withType(final String type) {
            this.type = type;
            return this;
        }

        public Builder withDate(final String date) {
            this.date = date;
            return this;
        }

        public Builder withTags(@NonNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Each call creates a new NodeData from the current builder state; reusing the builder
         * shares the same list instances among all results.
         */
        public NodeData build() {
            return new NodeData(this);
        }
    }
}

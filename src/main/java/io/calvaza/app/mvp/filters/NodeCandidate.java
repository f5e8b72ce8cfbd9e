/*
 * Text and tags describing one node, with optional title, subject and description, built through
 * the nested Builder. A NodeFilterApplier takes one of these together with a NodeFilter to decide
 * whether the node matches.
 */
package io.calvaza.app.mvp.filters;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeCandidate {
    @NotNull private final List<String> tags;
    @Nullable private final String title;
    @Nullable private final String subject;
    @Nullable private final String description;

    public NodeCandidate(final Builder builder) {
        // Keeps the builder's list object itself rather than a copy, so changes made later to that
        // list show up in getTags().
        this.tags = builder.tags;
        this.title = builder.title;
        this.subject = builder.subject;
        this.description = builder.description;
    }

    @NotNull public List<String> getTags() {
        return tags;
    }

    @Nullable public String getTitle() {
        return title;
    }

    @Nullable public String getSubject() {
        return subject;
    }

    @Nullable public String getDescription() {
        return description;
    }

    public static class Builder {

        /**
         * Each Builder starts with its own empty mutable ArrayList, so getTags() is non-null even
         * if withTags is never called.
         */
        @NotNull private List<String> tags = new ArrayList<>();
        @Nullable private String title;
        @Nullable private String subject;
        @Nullable private String description;

        public static Builder nodeCandidate() {
            return new Builder();
        }

        public Builder withTags(@NotNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withTitle(@Nullable final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(@Nullable final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(@Nullable final String description) {
            this.description = description;
            return this;
        }

        /**
         * Calling build() repeatedly on one builder gives candidates that share the same tags
         * list.
         */
        public NodeCandidate build() {
            return new NodeCandidate(this);
        }
    }
}

/*
 * Immutable light poi built through a chained builder; build copies each builder field into the
 * new object, passing the lists by reference. It holds the same texts, parent flag, tags and
 * aspects as Poi but, unlike Poi, leaves the id nullable with no empty-string default.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Point of interest with its texts, tags and aspects only, without assets or geodata.
 */
public class SimplePoi {
    /**
     * Null when withId is not called, because the builder declares no default id.
     */
    @Nullable private final String poiId;
    /**
     * Defaults to false when withHasParent is not called.
     */
    private final boolean hasParent;
    @Nullable private final String title;
    @Nullable private final String subject;
    @Nullable private final String description;
    @NonNull private final List<String> aspects;
    @NonNull private final List<String> tags;

    private SimplePoi(final Builder builder) {
        poiId = builder.poiId;
        hasParent = builder.hasParent;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        aspects = builder.aspects;
        tags = builder.tags;
    }

    public static class Builder {
        private String poiId;
        private boolean hasParent;
        private String title;
        private String subject;
        private String description;
        /**
         * Both lists default to the shared immutable Collections.emptyList(), so an unset list is
         * empty and rejects additions.
         */
        @NonNull private List<String> aspects = Collections.emptyList();
        @NonNull private List<String> tags = Collections.emptyList();

        public static Builder simplePoi() {
            return new Builder();
        }

        public Builder withId(final String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withHasParent(final boolean hasParent) {
            this.hasParent = hasParent;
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

        public Builder withTags(@NonNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Each call gives a new object from the current builder state; further setter calls do not
         * alter objects already built, though lists passed in are still shared.
         */
        public SimplePoi build() {
            return new SimplePoi(this);
        }
    }
}

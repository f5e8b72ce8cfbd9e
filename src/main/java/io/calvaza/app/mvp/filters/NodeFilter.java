/*
 * Search criteria of tags, aspects, text content and a root flag, assembled by the nested Builder
 * and passed to SearchEngine.searchPois or to a NodeFilterApplier. Each list setter replaces the
 * earlier value instead of appending, so the last tag call and the last aspect call win.
 */
package io.calvaza.app.mvp.filters;

import io.calvaza.app.mvp.bean.Aspect;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeFilter {
    @NotNull private final List<String> tags;
    @NotNull private final List<Aspect> aspects;
    @Nullable private final String content;
    private final boolean isRoot;

    public NodeFilter(final Builder builder) {
        this.tags = builder.tags;
        this.aspects = builder.aspects;
        this.content = builder.content;
        this.isRoot = builder.isRoot;
    }

    @NotNull public List<String> getTags() {
        return tags;
    }

    @NotNull public List<Aspect> getAspects() {
        return aspects;
    }

    @Nullable public String getContent() {
        return content;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public static class Builder {

        /**
         * Both defaults are immutable empty lists from Collections, so an unset criterion reads as
         * empty, never null.
         */
        @NotNull private List<String> tags = Collections.emptyList();
        @NotNull private List<Aspect> aspects = Collections.emptyList();
        @Nullable private String content;
        /**
         * False unless withIsRoot(true) is called.
         */
        private boolean isRoot;

        public static Builder nodeFilter() {
            return new Builder();
        }

        /**
         * A null tag leaves the current tags untouched; a non-null one replaces them with a
         * one-element list, so withTag("a").withTag("b") ends with just [b].
         */
        public Builder withTag(@Nullable final String tag) {
            if (tag != null) {
                withAtLeastOneTagIn(Collections.singletonList(tag));
            }
            return this;
        }

        /**
         * The list is stored as given, not copied, and overrides any earlier withTag or
         * withAtLeastOneTagIn call.
         */
        public Builder withAtLeastOneTagIn(@NotNull final List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Same null rule as withTag: null keeps the current aspects, otherwise they become a
         * one-element list.
         */
        public Builder withAspect(@Nullable final Aspect aspect) {
            if (aspect != null) {
                withAtLeastOneAspectIn(Collections.singletonList(aspect));
            }
            return this;
        }

        public Builder withAtLeastOneAspectIn(@NotNull final List<Aspect> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Builder withTextContent(@Nullable final String content) {
            this.content = content;
            return this;
        }

        public Builder withIsRoot(final boolean root) {
            isRoot = root;
            return this;
        }

        public NodeFilter build() {
            return new NodeFilter(this);
        }
    }
}

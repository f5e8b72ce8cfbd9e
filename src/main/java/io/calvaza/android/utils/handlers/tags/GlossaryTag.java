/*
 * Holds the node id of a glossary tag. Instances can only be built through the nested Builder,
 * because the constructor is private.
 */
package io.calvaza.android.utils.handlers.tags;

import org.jetbrains.annotations.NotNull;

public class GlossaryTag {

    @NotNull private final String nodeId;
    private GlossaryTag(final Builder builder) {
        this.nodeId = builder.nodeId;
    }

    @NotNull
    public String getNodeId() {
        return nodeId;
    }

    public static class Builder {
        /**
         * Keeps this initial value if withNodeId is never called before build.
         */
        @NotNull private String nodeId = "";

        public static Builder glossaryTag() {
            return new Builder();
        }

        public Builder withNodeId(@NotNull final String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        /**
         * Each call makes a new tag that copies the current id, so one builder can yield several
         * tags.
         */
        public GlossaryTag build() {
            return new GlossaryTag(this);
        }
    }
}

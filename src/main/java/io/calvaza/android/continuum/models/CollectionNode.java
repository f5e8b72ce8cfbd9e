/*
 * Immutable reference to a node, built with its Builder, holding a node id and an optional
 * creation date. The builder starts the id as an empty string and the date as null, so the id is
 * never null unless a caller passes null to withNodeId.
 */
package io.calvaza.android.continuum.models;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CollectionNode {

    @NotNull
    private final String nodeId;
    /**
     * Boxed Long so an unknown date stays null instead of becoming 0.
     */
    @Nullable
    private final Long creationDate;

    /**
     * Takes the builder's values at construction; later builder changes do not affect this node.
     */
    public CollectionNode(Builder builder) {
        this.nodeId = builder.nodeId;
        this.creationDate = builder.creationDate;
    }

    @NotNull
    public String getNodeId() {
        return nodeId;
    }

    @Nullable
    public Long getCreationDate() {
        return creationDate;
    }

    public static class Builder {

        @NotNull
        private String nodeId = "";
        @Nullable
        private Long creationDate = null;

        public static Builder collectionNode() {
            return new Builder();
        }

        public Builder withNodeId(@NotNull String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withCreationDate(@Nullable Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CollectionNode build() {
            return new CollectionNode(this);
        }
    }
}

/*
 * Immutable relation value built through a chained builder whose with methods each overwrite one
 * field and return the builder. Only the aspects list has a non-null default, the immutable empty
 * list; name, node id and node type stay null and isSubject false unless set.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * One relation row seen from a node: the relation name, whether the node is its subject, and the
 * node at the other end with its type and aspects.
 */
public class Relation {
    /**
     * False, the boolean default, when withIsSubject is never called, so an unset relation reads
     * as one where the node is not the subject.
     */
    private final boolean isSubject;
    @Nullable private final String name;
    @Nullable private final String nodeId;
    /**
     * May be null even though NodeType has an UNKNOWN constant; the builder does not replace a
     * missing type with UNKNOWN.
     */
    @Nullable private final NodeType nodeType;
    @NonNull private final List<String> aspects;

    private Relation(final Builder builder) {
        isSubject = builder.isSubject;
        name = builder.name;
        nodeId = builder.nodeId;
        nodeType = builder.nodeType;
        aspects = builder.aspects;
    }

    public boolean isSubject() {
        return isSubject;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getNodeId() {
        return nodeId;
    }

    @Nullable
    public NodeType getNodeType() {
        return nodeType;
    }

    @NonNull
    public List<String> getAspects() {
        return aspects;
    }

    public static class Builder {
        private boolean isSubject;
        private String name;
        private String nodeId;
        private NodeType nodeType;
        @NonNull private List<String> aspects = Collections.emptyList();

        public static Builder relation() {
            return new Builder();
        }

        public Builder withIsSubject(final boolean isSubject) {
            this.isSubject = isSubject;
            return this;
        }

        public Builder withName(final String name) {
            this.name = name;
            return this;
        }

        public Builder withNodeId(final String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withNodeType(final NodeType nodeType) {
            this.nodeType = nodeType;
            return this;
        }

        public Builder withAspects(@NonNull final List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        /**
         * The aspects list is passed into the relation by reference, not copied.
         */
        public Relation build() {
            return new Relation(this);
        }
    }
}

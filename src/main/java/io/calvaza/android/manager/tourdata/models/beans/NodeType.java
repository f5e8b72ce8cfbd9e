package io.calvaza.android.manager.tourdata.models.beans;

/**
 * Kind of the node at the other end of a relation.
 */
public enum NodeType {
    /**
     * A relation's node type may also be null, which is distinct from every value here, UNKNOWN
     * included.
     */
    NODE,
    TOUR,
    INVENTORY,
    ASSET,
    UNKNOWN
}

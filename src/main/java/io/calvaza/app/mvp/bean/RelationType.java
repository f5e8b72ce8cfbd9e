/*
 * Six relation kinds between items, covering child, authorship in both directions, general
 * relatedness, extract and bookmark links.
 */
package io.calvaza.app.mvp.bean;

public enum RelationType {
    IS_CHILD,
    IS_AUTHORED_BY,
    IS_AUTHOR_OF,
    IS_RELATED,
    IS_EXTRACT_OF,
    HAS_BOOKMARK,
}

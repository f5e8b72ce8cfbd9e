/*
 * Marks node ids as visited, tests whether one is visited, and clears the marks.
 */
package io.calvaza.app.mvp.repository;

import org.jetbrains.annotations.NotNull;

public interface VisitedRepository {

    void setVisited(@NotNull String nodeId);

    boolean isVisited(@NotNull String nodeId);

    void clear();
}

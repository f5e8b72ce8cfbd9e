/*
 * Implements VisitedManager by passing each call unchanged to a VisitedRepository. The repository
 * holds all visited state, and this class keeps no cache and adds no checks.
 */
package io.calvaza.app.managers.visited;

import io.calvaza.app.mvp.managers.VisitedManager;
import io.calvaza.app.mvp.repository.VisitedRepository;

import org.jetbrains.annotations.NotNull;

public final class PoiVisitedManager implements VisitedManager {

    @NotNull
    private final VisitedRepository visitedRepository;

    public PoiVisitedManager(@NotNull VisitedRepository visitedRepository) {
        this.visitedRepository = visitedRepository;
    }

    @Override
    public final void setVisited(@NotNull String id) {
        visitedRepository.setVisited(id);
    }

    @Override
    public final boolean isVisited(@NotNull String id) {
        return visitedRepository.isVisited(id);
    }

    @Override
    public final void clear() {
        visitedRepository.clear();
    }
}

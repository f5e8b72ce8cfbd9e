/*
 * Records, checks and removes saved state for tours, keyed by a non-null tour id.
 */
package io.calvaza.app.mvp.repository;

import org.jetbrains.annotations.NotNull;

public interface SavedTourRepository {

    void save(@NotNull String tourId);

    boolean isSaved(@NotNull String tourId);

    void delete(@NotNull String tourId);
}

/*
 * Decides whether the tour with the given non-null id may be saved.
 */
package io.calvaza.app.mvp.deciders;

import org.jetbrains.annotations.NotNull;

public interface SavingTourDecider {

    boolean canSaveTour(@NotNull final String tourId);

}

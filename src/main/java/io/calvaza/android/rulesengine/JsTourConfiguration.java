/*
 * Per-tour settings keyed by a non-null tour id: six yes/no flags and two non-null SearchType
 * choices, main and secondary.
 */
package io.calvaza.android.rulesengine;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.model.SearchType;

public interface JsTourConfiguration {

    boolean expandsDescriptionInReaderScreen(@NonNull String tourId);

    boolean hasResetVisitedStateOnTourExit(@NonNull String tourId);

    boolean hidePoiNavigationFooter(@NonNull String tourId);

    boolean needsAssetsBeforeStart(@NonNull String tourId);

    boolean hasNotification(@NonNull String tourId);

    boolean hasAccessibility(@NonNull String tourId);

    @NonNull
    SearchType mainSearchType(@NonNull String tourId);

    @NonNull
    SearchType secondarySearchType(@NonNull String tourId);
}

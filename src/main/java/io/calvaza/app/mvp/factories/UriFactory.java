/*
 * Builds marker URIs by marker id in four variants, focused or default crossed with visited or
 * unvisited; only the two unvisited variants are declared NotNull.
 */
package io.calvaza.app.mvp.factories;

import org.jetbrains.annotations.NotNull;

public interface UriFactory {

    @NotNull String createFocusedUnvisitedMarkerUriFor(@NotNull String markerId);
    String createFocusedVisitedMarkerUriFor(@NotNull String markerId);
    @NotNull String createDefaultUnvisitedMarkerUriFor(@NotNull String markerId);
    String createDefaultVisitedMarkerUriFor(@NotNull String markerId);

}

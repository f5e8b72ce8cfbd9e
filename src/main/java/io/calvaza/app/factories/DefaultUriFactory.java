/*
 * Produces map marker URIs for a point of interest, one for each combination of default or focused
 * with visited or unvisited. The public methods differ only in the authority they pass to one
 * shared builder, which puts the id in the pid query parameter.
 */
package io.calvaza.app.factories;

import android.net.Uri;

import io.calvaza.app.mvp.factories.UriFactory;

import org.jetbrains.annotations.NotNull;

public class DefaultUriFactory implements UriFactory {
    public static final String SCHEME_CALVAZA = "calvaza";
    public static final String QUERY_PID = "pid";
    public static final String AUTHORITY_DEFAULT_UNVISITED_MARKER = "default-unvisited-marker.map";
    public static final String AUTHORITY_DEFAULT_VISITED_MARKER = "default-visited-marker.map";
    public static final String AUTHORITY_FOCUSED_UNVISITED_MARKER = "focused-unvisited-marker.map";
    public static final String AUTHORITY_FOCUSED_VISITED_MARKER = "focused-visited-marker.map";

    @NotNull
    @Override
    public String createDefaultUnvisitedMarkerUriFor(@NotNull String poiId) {
        return buildUri(AUTHORITY_DEFAULT_UNVISITED_MARKER, poiId);
    }

    @Override
    public String createDefaultVisitedMarkerUriFor(@NotNull String id) {
        return buildUri(AUTHORITY_DEFAULT_VISITED_MARKER, id);
    }

    @NotNull
    @Override
    public String createFocusedUnvisitedMarkerUriFor(@NotNull String poiId) {
        return buildUri(AUTHORITY_FOCUSED_UNVISITED_MARKER, poiId);
    }

    @Override
    public String createFocusedVisitedMarkerUriFor(@NotNull String id) {
        return buildUri(AUTHORITY_FOCUSED_VISITED_MARKER, id);
    }

    private static String buildUri(@NotNull String authority, @NotNull String poiId) {
        return new Uri.Builder()
                .scheme(SCHEME_CALVAZA)
                .authority(authority)
                .appendQueryParameter(QUERY_PID, poiId)
                .build()
                .toString();
    }
}

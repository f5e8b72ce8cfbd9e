/*
 * Builds a non-null share link string for a point of interest id.
 */
package io.calvaza.app.mvp.factories;

import org.jetbrains.annotations.NotNull;

public interface JsLinkFactory {

    @NotNull String createPoiShareLink(@NotNull String poiId);
}

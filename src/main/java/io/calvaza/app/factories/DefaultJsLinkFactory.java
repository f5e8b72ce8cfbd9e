/*
 * Builds the in-app link used to share a point of interest by appending its id, as given, to a
 * fixed share URI.
 */
package io.calvaza.app.factories;

import io.calvaza.app.mvp.factories.JsLinkFactory;

import org.jetbrains.annotations.NotNull;

public class DefaultJsLinkFactory implements JsLinkFactory {

    @Override
    @NotNull
    public String createPoiShareLink(@NotNull String poiId) {
        return "calvaza://local/poi:share?id=" + poiId;
    }
}

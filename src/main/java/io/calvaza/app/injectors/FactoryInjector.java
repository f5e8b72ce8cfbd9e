/*
 * Hands out a new DefaultUriFactory as the UriFactory on every call.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.factories.DefaultUriFactory;
import io.calvaza.app.mvp.factories.UriFactory;

import org.jetbrains.annotations.NotNull;

public class FactoryInjector {

    @NotNull
    public static UriFactory uriFactory() {
        return new DefaultUriFactory();
    }

}

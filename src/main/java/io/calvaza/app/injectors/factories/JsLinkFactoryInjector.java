/*
 * Returns a new DefaultJsLinkFactory each time, so callers share no state through it.
 */
package io.calvaza.app.injectors.factories;

import io.calvaza.app.factories.DefaultJsLinkFactory;
import io.calvaza.app.mvp.factories.JsLinkFactory;

import org.jetbrains.annotations.NotNull;

public class JsLinkFactoryInjector {
    @NotNull
    public static JsLinkFactory jsLinkFactory() {
        return new DefaultJsLinkFactory();
    }
}

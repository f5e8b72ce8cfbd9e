/*
 * Returns a new AndroidTransformProvider each time callers need Rx transformers.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.rx.AndroidTransformProvider;

public class RxInjectors {

    public static TransformerProvider transformerProvider() {
        return new AndroidTransformProvider();
    }
}

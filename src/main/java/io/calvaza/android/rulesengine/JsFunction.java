package io.calvaza.android.rulesengine;

import android.support.annotation.Nullable;

/**
 * A Java function callable from Javascript; both input and output may be null.
 */
public interface JsFunction<I, O> {

    /**
     * Execute the Java function with the parameter
     *
     * @param parameter to pass to the Java function
     * @return the result.
     */
    @Nullable
    O apply(@Nullable I parameter);
}

/*
 * Declares a single callback that receives any throwable passed to it.
 */
package io.calvaza.android.continuum;

import org.jetbrains.annotations.NotNull;

public interface ExceptionHandler
{
    void catchThrowable(@NotNull Throwable throwable);
}

package io.calvaza.android.continuum.handlers;

import io.calvaza.android.continuum.ExceptionHandler;

import org.jetbrains.annotations.NotNull;

/**
 * {@link ExceptionHandler} implementation which throws the given {@link Throwable}.
 */
public class ThrowingExceptionHandler implements ExceptionHandler {

    /**
     * {@inheritDoc}
     * <p>
     * Throws the given {@link Throwable} in case the given {@link Throwable} can be cast to a
     * {@link RuntimeException}, otherwise it creates a new {@link RuntimeException} and adds the
     * given {@link Throwable} as cause.
     *
     * @param throwable to handle.
     */
    @Override
    public void catchThrowable(@NotNull Throwable throwable) {
        // A RuntimeException is rethrown as it is, keeping its type and stack trace. A checked
        // Throwable is wrapped, so the method always ends by throwing.
        if (throwable instanceof RuntimeException) {
            throw ((RuntimeException) throwable);
        } else {
            throw new RuntimeException(throwable);
        }
    }
}

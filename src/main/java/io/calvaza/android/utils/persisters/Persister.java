/*
 * Turns an input into a file, delivered as a single-value Single.
 */
package io.calvaza.android.utils.persisters;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface Persister<I> {
    @NotNull
    Single<File> persists(final I input);
}

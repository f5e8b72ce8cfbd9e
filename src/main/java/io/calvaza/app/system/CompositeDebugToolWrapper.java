/*
 * Passes one initialize call on to a list of DebugToolWrapper instances in list order, so several
 * debug tools can be set up through a single wrapper.
 */
package io.calvaza.app.system;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeDebugToolWrapper implements DebugToolWrapper {

    @NotNull
    private final List<DebugToolWrapper> wrappers;

    public CompositeDebugToolWrapper(@NotNull final List<DebugToolWrapper> wrappers) {
        // The list is kept by reference, so later changes to it affect which wrappers run.
        this.wrappers = wrappers;
    }

    public static DebugToolWrapper compositeDebugToolWrapper(@NotNull final DebugToolWrapper... wrappers) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        return new CompositeDebugToolWrapper(Arrays.asList(wrappers));
    }

    @Override
    public void initialize(final Application application) {
        for (final DebugToolWrapper wrapper : wrappers) {
            // An exception from one wrapper stops the rest of the list from being initialised.
            wrapper.initialize(application);
        }
    }
}

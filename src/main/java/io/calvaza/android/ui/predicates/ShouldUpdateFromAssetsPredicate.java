/*
 * Returns true when the folder from the provider is not a directory, because it is missing or is a
 * plain file, or is a directory with no entries. The Void argument is ignored, and the provider is
 * asked again on every call.
 */
package io.calvaza.android.ui.predicates;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;

import java.io.File;

public class ShouldUpdateFromAssetsPredicate implements Predicate<Void> {
    @NonNull
    private final Provider<File> baseFolderProvider;

    public ShouldUpdateFromAssetsPredicate(@NonNull Provider<File> baseFolderProvider) {
        this.baseFolderProvider = baseFolderProvider;
    }

    @Override
    public boolean apply(Void dummyValue) {
        File file = baseFolderProvider.get();
        return !file.isDirectory() || file.list().length == 0;
    }
}

/*
 * Static factories that build Provider objects, either returning a fixed value or deriving a File
 * from another Provider. Derived providers call the wrapped provider on every get(), so they
 * follow later changes in what it returns.
 */
package io.calvaza.android.manifest.injectors;

import io.calvaza.android.common.Provider;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ProviderInjectors {


    /*

    factories

     */

    @NotNull
    public static <E> Provider<E> directProvider(final E item) {

        return new Provider<E>() {
            @Override
            public final E get() {
                return item;
            }
        };
    }

    /*
    folder related
     */

    @NotNull
    public static Provider<File> folderProvider(@NotNull final Provider<File> fileProvider, @NotNull final String folder) {

        return new Provider<File>() {
            @Override
            public final File get() {
                return new File(fileProvider.get(), folder);
            }
        };
    }

    public static Provider<File> tempFileProvider(@NotNull final Provider<File> fileProvider) {
        return new Provider<File>() {
            @Override
            public final File get() {
                final File file = fileProvider.get();
                // A null base file gives null; otherwise ".tmp" is appended to the absolute path,
                // e.g. /data/a.json becomes /data/a.json.tmp.
                return file != null ? new File(file.getAbsolutePath() + ".tmp") : null;
            }
        };
    }


}

/*
 * Builds a Completable that deletes the given files or directories when subscribed and then
 * completes.
 */
package io.calvaza.android.manifest.rx;

import java.io.File;

import org.apache.commons.io.FileUtils;

import rx.Completable;
import rx.functions.Func0;

public class DeleteFilesCompletable {

    public static Completable deleteFiles(final File... files) {
        // Deferred, so nothing is deleted until subscription and each subscription deletes again;
        // deleteQuietly swallows failures, so this always completes.
        return Completable.defer(new Func0<Completable>() {
            @Override public Completable call() {
                for (File file : files) {
                    FileUtils.deleteQuietly(file);
                }
                return Completable.complete();
            }
        });
    }
}

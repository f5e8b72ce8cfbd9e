/*
 * Creates an action that moves a directory onto a destination by copying and then deleting the
 * source, doing nothing when the source is null or absent.
 */
package io.calvaza.android.manifest.rx;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import rx.functions.Action0;

public class ReplaceDirectoryAction {

    public static Action0 replaceIfExistAction(final Provider<File> srcDirectoryProvider, final Provider<File> destDirectoryProvider) {
        return new Action0() {
            @Override public void call() {
                File srcDirectory = srcDirectoryProvider.get();
                File destDirectory = destDirectoryProvider.get();
                if (srcDirectory != null && srcDirectory.exists()) {
                    try {
                        // copyDirectory writes into the destination, overwriting same-named files
                        // and keeping others already there; the source is deleted only after the
                        // copy succeeds, and a failed delete is ignored.
                        FileUtils.copyDirectory(srcDirectory, destDirectory);
                        FileUtils.deleteQuietly(srcDirectory);
                    }
                    catch (IOException e) {
                        throw new RuntimeException("unable to move directory " + srcDirectory + " to " + destDirectory);
                    }
                }
            }
        };
    }
}

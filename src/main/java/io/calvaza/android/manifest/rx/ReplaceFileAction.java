/*
 * Creates an action that moves a file by copying it over the destination and then deleting the
 * source; a null or absent source leaves both untouched.
 */
package io.calvaza.android.manifest.rx;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import rx.functions.Action0;

public class ReplaceFileAction {

    public static Action0 replaceIfExistAction(final Provider<File> srcFileProvider, final Provider<File> destFileProvider) {
        return new Action0() {
            @Override public void call() {
                File srcFile = srcFileProvider.get();
                File destFile = destFileProvider.get();
                if (srcFile != null && srcFile.exists()) {
                    try {
                        // If copying throws, the source stays in place and the failure surfaces as
                        // a RuntimeException; a failed delete of the source is ignored.
                        FileUtils.copyFile(srcFile, destFile);
                        FileUtils.deleteQuietly(srcFile);
                    }
                    catch (IOException e) {
                        throw new RuntimeException("unable to move file " + srcFile + " to " + destFile);
                    }
                }
            }
        };
    }
}

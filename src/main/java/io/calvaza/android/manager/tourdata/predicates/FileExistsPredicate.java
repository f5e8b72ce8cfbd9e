/*
 * Answers whether a file or directory exists at the given filesystem path by building a File for
 * it.
 */
package io.calvaza.android.manager.tourdata.predicates;

import io.calvaza.android.common.Predicate;

import java.io.File;

public class FileExistsPredicate implements Predicate<String> {

    public FileExistsPredicate() {
    }

    @Override
    public boolean apply(String path) {
        File file = new File(path);
        return file.exists();
    }
}

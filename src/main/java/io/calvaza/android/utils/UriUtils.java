package io.calvaza.android.utils;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.File;

public class UriUtils {
    /**
     * Turns a local file path into a file URI string, for example "/data/a b.png" gives
     * "file:///data/a%20b.png". A null path gives null.
     */
    @Nullable
    public static String pathToFileUri(@Nullable String path) {
        // Uri.fromFile uses the file's absolute path, so a relative path is resolved against the
        // working directory.
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }

    /**
     * A null URI gives null.
     */
    @Nullable
    public static String uriToString(@Nullable Uri uri) {
        return uri == null ? null : uri.toString();
    }
}

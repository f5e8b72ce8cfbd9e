/*
 * Keeps event lines in one UTF-8 file. append adds text to the end of the file, and wrap reads the
 * whole file and then deletes it.
 */
package io.calvaza.android.statistics.sender.wrapper;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileEventWrapper implements EventWrapper {
    private static final String TAG = FileEventWrapper.class.getSimpleName();
    private static final String ENCODING = "utf-8";

    @NonNull private final File file;

    public FileEventWrapper(@NonNull File file) {
        this.file = file;
    }

    @Override
    public void append(final String csvLines) {
        try {
            // A newline is written only between entries, and the input is trimmed. For example,
            // appending "a,b" plus a trailing newline to a missing file stores "a,b"; appending
            // "c,d" next stores "a,b", a newline, then "c,d".
            String newLineSeparator = file.exists() ? "\n" : "";
            FileUtils.write(file, newLineSeparator + csvLines.trim(), ENCODING, true);
        } catch (IOException e) {
            Log.e(TAG, "error appending csv lines", e);
        }
    }

    @Override
    public String wrap() {
        String csvLines = null;
        try {
            if(file.exists()) {
                csvLines = FileUtils.readFileToString(file, ENCODING);
                // Deleting the file after reading hands the batch to the caller. If the caller's
                // post fails, it must append the batch again or the batch is lost.
                FileUtils.deleteQuietly(file);
            }
        } catch (IOException e) {
            Log.e(TAG, "error reading csv lines", e);
        }

        // Returns null when the file is absent or cannot be read.
        return csvLines;
    }
}

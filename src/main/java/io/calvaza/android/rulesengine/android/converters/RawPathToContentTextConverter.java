/*
 * Loads a class-path resource at "res/raw/" plus the given name, decodes it as UTF-8 and returns
 * the whole text unchanged, line endings included. A null name, a missing resource or a read error
 * gives "". The stream fields and buffer are instance state used by each call.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class RawPathToContentTextConverter implements Converter<String, String> {

    private static final String TAG = RawPathToContentTextConverter.class.getSimpleName();
    private InputStream inputStream;
    private InputStreamReader inputStreamReader;
    private StringWriter writer;
    /**
     * The 4096-char buffer is reused, and only the n chars read each time are written: a
     * 10000-char resource is read as 4096, 4096, then 1808.
     */
    private final char[] buffer = new char[4096];

    @Override
    public String convert(String data) {
        if (data == null) {
            return "";
        }

        try {
            // A missing resource gives a null stream; it is treated like a read failure.
            inputStream = this.getClass().getClassLoader().getResourceAsStream("res/raw/" + data);
            if (inputStream == null) {
                Log.e(TAG, "Can not convert raw resource.");
                return "";
            }
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            writer = new StringWriter();
            int n;
            while (-1 != (n = inputStreamReader.read(buffer))) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } catch (IOException e) {
            Log.e(TAG, "Can not convert raw resource.", e);
            return "";
        } finally {
            // Runs after every return path, including the missing-resource return, and nulls the
            // fields so no stream outlives the call.
            FileUtils.close(writer, inputStreamReader, inputStream);
            writer = null;
            inputStreamReader = null;
            inputStream = null;
        }
    }
}

/*
 * Reads the file named by a file-scheme URI into one string, with lines joined by "\n". A null
 * URI, a bad URI or a read error gives "", and a URI with another scheme gives "" because nothing
 * is appended. The stream fields are shared instance state set and cleared inside each call.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

public class FileUriToContentTextConverter implements Converter<String, String> {

    private static final String TAG = FileUriToContentTextConverter.class.getSimpleName();
    private FileInputStream inputStream;
    private BufferedReader bufferedReader;

    @Override
    public String convert(String fileUri) {
        if (fileUri == null) {
            return "";
        }

        StringBuilder jsBuilder = new StringBuilder();

        try {
            URI uriWrapper = new URI(fileUri);
            String scheme = uriWrapper.getScheme();
            if (scheme.equals("file")) {
                inputStream = new FileInputStream(uriWrapper.getPath());

                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // The separator goes only between lines: a file holding "a\nb\n" gives "a\nb",
                    // with no trailing newline.
                    if (jsBuilder.length() > 0) {
                        jsBuilder.append("\n");
                    }
                    jsBuilder.append(line);
                }
            }
        } catch (IOException | URISyntaxException e) {
            Log.e(TAG, "Can not convert raw resource.", e);
            return "";
        } finally {
            // Runs on success and on error; the fields are nulled so no stream outlives the call.
            FileUtils.close(inputStream, bufferedReader);
            bufferedReader = null;
            inputStream = null;
        }

        return jsBuilder.toString();
    }
}

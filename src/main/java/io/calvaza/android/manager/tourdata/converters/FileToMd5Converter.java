/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string by streaming the file in 8
 * KB chunks; read and algorithm failures are logged and give null, and the stream is closed on
 * every path.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileToMd5Converter implements Converter<File, String> {

    private static final String TAG = "FileToMd5Converter";

    @Override
    public String convert(File file) {
        // Returns before any stream is opened, so a missing file is never an I/O error.
        if (file == null || !file.exists()) {
            return null;
        }

        InputStream inputStream = null;

        try {
            final byte[] buffer = new byte[8192];
            int read;
            inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest read as a positive number, so a first byte such as 0x80
            // cannot add a minus sign to the hex text.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // toString drops leading zeros: a digest whose first byte is 0x0a prints as 31 digits,
            // which the padding below restores to 32.
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');

            return output;
        } catch (IOException | NoSuchAlgorithmException exception) {
            Log.d(TAG, exception.getLocalizedMessage());
            return null;
        } finally {
            closeSilently(inputStream);
        }
    }

    /**
     * Close failures are ignored so they cannot replace the value or exception already produced by
     * convert.
     */
    private void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

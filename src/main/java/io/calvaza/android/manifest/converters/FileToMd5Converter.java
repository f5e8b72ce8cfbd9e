/*
 * Computes the MD5 of a file's contents as 32 lowercase hex digits, returning null for a null file
 * or when reading or hashing fails.
 */
package io.calvaza.android.manifest.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileToMd5Converter implements Converter<File, String> {

    private static final String TAG = "FileToMd5Converter";

    @Override
    public String convert(File value) {

        if (value == null) {
            return null;
        }

        FileInputStream fis = null;
        String md5 = null;
        // The file is streamed through an 8 KB buffer, so a large asset is never held in memory at
        // once.
        byte[] bytes = new byte[8192];

        try {
            fis = new FileInputStream(value);
            MessageDigest md = MessageDigest.getInstance("MD5");

            int byteInt;
            while ((byteInt = fis.read(bytes)) > 0) {
                md.update(bytes, 0, byteInt);
            }

            // Signum 1 makes the digest read as unsigned, and toString(16) drops leading zeros.
            // For example, a digest starting with byte 0x0a yields 31 digits, which the loop below
            // pads back to 32.
            BigInteger digestValue = new BigInteger(1, md.digest());
            md5 = digestValue.toString(16);

            // pad to the full 32 hex digits
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }

        } catch (IOException e) {
            // Failures are only logged; md5 is set only after the full digest, so it is still null
            // here and callers get null.
            Log.d(TAG, e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, e.getLocalizedMessage());
        } finally {
            closeSilently(fis);
        }

        return md5;
    }

    private void closeSilently(Closeable closeable) {

        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }
}

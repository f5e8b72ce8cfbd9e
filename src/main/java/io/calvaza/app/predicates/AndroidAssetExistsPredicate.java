/*
 * Reports whether a path names an entry in the app's assets by trying to open it. A null or empty
 * path, or one whose open throws IOException, gives false.
 */
package io.calvaza.app.predicates;

import android.content.res.AssetManager;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Tells whether a file exists in the application's assets.
 */
public class AndroidAssetExistsPredicate implements Predicate<String>
{
    @NotNull
    private final AssetManager assetManager;

    public AndroidAssetExistsPredicate(@NotNull AssetManager assetManager)
    {
        this.assetManager = assetManager;
    }

    @Override public boolean apply(String path)
    {
        if (StringUtils.isNotEmpty(path))
        {
            InputStream stream = null;
            boolean result = false;

            try
            {
                // A missing asset makes open throw, which lands in the empty catch and leaves
                // result false. The finally block closes the stream, and closeQuietly ignores a
                // null stream.
                stream = assetManager.open(path);
                result = stream != null;
            }
            catch (IOException ignored) { }
            finally { IOUtils.closeQuietly(stream); }

            return result;
        }
        else
        {
            return false;
        }
    }
}

/*
 * Groups asset-file rows into Asset objects, where each row is one file of an asset. Rows sharing
 * the same pid and usage are merged into one Asset.Builder. Each file is attached either as the
 * original or as a transformed file. A separate key list records first-seen order so the result
 * follows the cursor order, which the HashMap alone would not keep.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CursorToListAssetConverter implements Converter<Cursor, List<Asset>> {

    @Override
    public List<Asset> convert(final Cursor cursor) {
        // Builders are keyed by pid plus usage and are only built after all rows are read, so
        // files from later rows can still be added.
        final Map<String, Asset.Builder> assetsById = new HashMap<>();
        final List<String> pids = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            long size = cursor.getLong(cursor.getColumnIndex("size"));
            String usage = cursor.getString(cursor.getColumnIndex("usage"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String aid = cursor.getString(cursor.getColumnIndex("pid"));
            String mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
            String md5 = cursor.getString(cursor.getColumnIndex("md5"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String subject = cursor.getString(cursor.getColumnIndex("subject"));
            String transformation = cursor.getString(cursor.getColumnIndex("transformation"));
            // The "metadata" column is optional; when the query does not return it, the index is
            // negative and null is used instead.
            final String metadata = cursor.getColumnIndex("metadata") >= 0 ? cursor.getString(cursor.getColumnIndex("metadata")) : null;

            String providedUri;
            final int uriIdx = cursor.getColumnIndex("uri");
            // The "uri" column is likewise optional, and a missing column gives null.
            providedUri = uriIdx >= 0 ? cursor.getString(uriIdx) : null;

            // Only absolute http or https addresses are kept as the provided URI; any other value,
            // such as a relative path, becomes null.
            if (providedUri != null && !(providedUri.startsWith("http://") || providedUri.startsWith("https://"))) {
                providedUri = null;
            }

            // Rows without a pid, md5 or path are skipped entirely and create no asset.
            if (aid != null && md5 != null && path != null) {
                // A null usage becomes an empty string, so pid "p1" with no usage gives key "p1-",
                // while usage "cover" gives "p1-cover". The same pid with two usages therefore
                // yields two Assets.
                String key = new StringBuilder().append(aid).append("-").append(usage == null ? "" : usage).toString();
                // Title, subject, description and usage come from the first row seen for a key;
                // later rows for that key only add files.
                if (!assetsById.containsKey(key)) {
                    pids.add(key);
                    assetsById.put(key, Asset.Builder.asset()
                            .withId(aid)
                            .withTitle(title)
                            .withSubject(subject)
                            .withDescription(description)
                            .withUsage(usage));
                }
                AssetFile file = AssetFile.Builder.assetFile().withFormat(mimeType)
                        .withMd5(md5)
                        .withPath(path)
                        .withProvidedUri(providedUri)
                        .withSize(size)
                        .withTransformation(transformation)
                        .withMetadata(metadata)
                        .build();

                // Only the exact transformation name "original" is stored as the original file;
                // every other value, including null, goes to the transformed files.
                if ("original".equals(file.getTransformation())) {
                    assetsById.get(key).withOriginalFile(file);
                } else {
                    assetsById.get(key).withTransformedFiles(file);
                }
            }
        }

        List<Asset> assets = new ArrayList<>();
        // Iterating the ordered key list rather than the map keeps assets in the order their keys
        // first appeared in the cursor.
        for (String key : pids) {
            assets.add(assetsById.get(key).build());
        }
        return assets;
    }
}

/*
 * Walks every row of the cursor and groups rows by their pid column into one asset per map, with
 * each row adding one asset file. Once the cursor is exhausted, each asset is built in first-seen
 * order and turned into an MBTiles tile map. Its URI comes from the injected resolver for map
 * usage. A null cursor yields an empty list.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.TileMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CursorToMapListConverter implements Converter<Cursor, List<TileMap>> {

    @NotNull
    private final AssetUriResolver uriResolver;

    public CursorToMapListConverter(@NotNull AssetUriResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    @Override
    public List<TileMap> convert(Cursor cursor) {
        List<TileMap> tileMapList = new ArrayList<>();
        Map<String, Asset.Builder> assetBuilders = new HashMap<>();
        // Records the order in which map ids first appear, since the HashMap alone keeps no stable
        // order.
        List<String> assetIdentifiers = new ArrayList<>();

        while (cursor != null && cursor.moveToNext()) {
            String assetIdentifier = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "pid"));

            Asset.Builder assetBuilder = assetBuilders.get(assetIdentifier);

            // Title, subject and description come only from the first row of each pid. Later rows
            // with the same pid only add files.
            if (assetBuilder == null) {
                assetIdentifiers.add(assetIdentifier);

                assetBuilder = Asset.Builder.asset()
                        .withId(assetIdentifier)
                        .withTitle(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "title")))
                        .withSubject(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "subject")))
                        .withDescription(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "description")));

                assetBuilders.put(assetIdentifier, assetBuilder);
            }

            String transformation = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "transformation"));
            String uri = SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "uri"));
            AssetFile.Builder fileBuilder = AssetFile.Builder.assetFile()
                    .withTransformation(transformation)
                    .withMd5(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "md5")))
                    .withFormat(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "mimeType")))
                    .withPath(SqlUtils.nullSafe(SqlUtils.stringFor(cursor, "path")));

            // Only http or https URIs are kept as the provided URI, and anything else is set to
            // null before the file is built.
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                uri = null;
            }

            AssetFile file = fileBuilder.withProvidedUri(uri)
                    .withSize(longFor(cursor, "size"))
                    .build();

            // A row whose transformation is exactly original becomes the asset's original file.
            // Every other transformation is added to the transformed files.
            if (transformation.equals("original")) {
                assetBuilder.withOriginalFile(file);
            } else {
                assetBuilder.withTransformedFiles(file);
            }
        }

        for (String identifier : assetIdentifiers) {
            // Each identifier in the list was put into the map in the same step that added it, so
            // this check always passes.
            if (assetBuilders.containsKey(identifier)) {
                Asset asset = assetBuilders.get(identifier).build();
                // The map id is the pid and the name is the built asset's title. The type is fixed
                // to MBTiles, and the URI is the resolver's map URI for the asset, converted to a
                // string.
                TileMap mapInformation = TileMap.Builder.tileMap()
                        .withMapId(identifier)
                        .withName(SqlUtils.nullSafe(asset.getTitle()))
                        .withType(MapType.MAP_MBTILES)
                        .withUri(UriUtils.uriToString(uriResolver.resolveUriFor(Usage.MAP, asset)))
                        .build();
                tileMapList.add(mapInformation);
            }
        }

        return tileMapList;
    }

    private long longFor(@NotNull Cursor c, @NotNull String attribute) {
        return c.getLong(c.getColumnIndex(attribute));
    }
}

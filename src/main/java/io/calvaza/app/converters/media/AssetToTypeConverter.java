/*
 * Maps an asset to a media category from the MIME type in its original file's format, by checking
 * prefixes and exact values. A null asset, or a type that matches no rule, gives UNKNOWN.
 */
package io.calvaza.app.converters.media;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.app.mvp.bean.AssetType;

public class AssetToTypeConverter implements Converter<Asset, AssetType> {

    @Override
    public AssetType convert(Asset item) {
        if (item != null) {
            String mimeType = item.getOriginalFile().getFormat();

            // Checks run in this order and the first match wins, and they are case-sensitive. For
            // example, audio/mpeg gives AUDIO, while application/pdf falls through to UNKNOWN.
            if (mimeType.startsWith("image/")) {
                return AssetType.IMAGE;
            } else if (mimeType.startsWith("audio/")) {
                return AssetType.AUDIO;
            } else if (mimeType.startsWith("video/")) {
                return AssetType.VIDEO;
            } else if (mimeType.startsWith("text/")) {
                return AssetType.TEXT;
            } else if (mimeType.startsWith("application/vnd.google-earth.kml")) {
                return AssetType.KML;
            } else if (mimeType.equals("application/zip") || mimeType.equals("application/x-zip-compressed")) {
                return AssetType.ZIP;
            }
        }
        return AssetType.UNKNOWN;
    }
}

/*
 * Extracts the AssetUri held by an AssetMedia; a null AssetMedia throws NullPointerException
 * because getAssetUri is called directly.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetUri;

public class AssetMediaToAssetUriConverter implements Converter<AssetMedia, AssetUri> {

    @Override
    public AssetUri convert(AssetMedia assetMedia) {
        return assetMedia.getAssetUri();
    }

}

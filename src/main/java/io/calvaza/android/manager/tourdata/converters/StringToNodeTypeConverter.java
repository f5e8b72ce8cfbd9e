/*
 * Maps a server type token to a NodeType: three exact tokens give NODE, TOUR and INVENTORY, any
 * "WzAsset" prefix gives ASSET, and anything else gives UNKNOWN.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;

public class StringToNodeTypeConverter implements Converter<String, NodeType> {
    @Override
    public NodeType convert(String typeToken) {
        if ("WzNode".equals(typeToken)) {
            return NodeType.NODE;
        } else if ("WzNodeScenario".equals(typeToken)) {
            return NodeType.TOUR;
        } else if ("WzNodeInventory".equals(typeToken)) {
            return NodeType.INVENTORY;
        } else if (typeToken != null && typeToken.startsWith("WzAsset")) {
            return NodeType.ASSET;
        } else {
            return NodeType.UNKNOWN;
        }
    }
}

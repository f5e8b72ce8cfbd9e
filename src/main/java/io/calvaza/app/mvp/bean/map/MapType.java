/*
 * Map source kinds; MAP_ONLINE is what TileMap's builder picks by default.
 */
package io.calvaza.app.mvp.bean.map;

public enum MapType {

    MAP_MBTILES,
    MAP_ONLINE

}

/*
 * Media kinds an asset can have; UNKNOWN is the type AssetUri.Builder uses when none is set.
 */
package io.calvaza.app.mvp.bean;

public enum AssetType {
    UNKNOWN,
    IMAGE,
    AUDIO,
    VIDEO,
    TEXT,
    ZIP,
    KML
}

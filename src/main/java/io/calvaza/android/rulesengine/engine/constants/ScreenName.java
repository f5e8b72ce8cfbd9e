/*
 * Maps the screen-name strings used by the screen-loading actions onto constants, with UNKNOWN as
 * the fallback for names that are not listed.
 */
package io.calvaza.android.rulesengine.engine.constants;

/**
 * Screen names used in "loadScreen" and "replaceCurrentScreen" action.
 */
public enum ScreenName {
    /**
     * Represents a screen name the engine gives us that we don't know
     */
    UNKNOWN(""),
    HOME("Home"),
    TOUR_LIST("TourList"),
    TOUR_DETAIL("TourDetail"),
    POI_MAP("PoiMap"),
    POI_LIST("PoiList"),
    POI_DETAIL("PoiDetail"),
    MEDIA("Media"),
    BROWSER("Browser"),
    READER("Reader"),
    LANGUAGE("Language"),
    CONTINUUM_COLLECTION_LIST("CollectionList"),
    TEXT_SEARCH("SearchText"),
    KEYBOARD_SEARCH("SearchKeyboard"),
    QRCODE_SEARCH("SearchQrcode"),
    TILESET("TileSet"),
    APP_SHARE("AppShare"),
    POI_SHARE("PoiShare"),
    BOOKMARK_LIST("BookmarkList"),
    BOOKMARK_MAP("BookmarkMap"),
    BOOKMARK_DETAIL("BookmarkDetail"),
    ADVERTISEMENT("Advertisement")
    ;

    private final String name;

    ScreenName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Case-sensitive linear scan over all constants. A null or unlisted name, such as "home"
     * instead of "Home", falls through to UNKNOWN rather than returning null.
     */
    public static ScreenName screenNameFor(String name) {
        for (ScreenName s : ScreenName.values()) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        return UNKNOWN;
    }
}

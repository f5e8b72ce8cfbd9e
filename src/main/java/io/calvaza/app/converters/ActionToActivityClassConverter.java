/*
 * Resolves a rules-engine action string to the Activity class that should be launched for it. The
 * mapping is a fixed switch over exact string constants, so adding a new screen means adding a
 * case here. Several actions share one Activity, and any action not listed yields null rather than
 * an error. The converter keeps no state, so one instance can be reused for every lookup.
 */
package io.calvaza.app.converters;

import android.app.Activity;

import io.calvaza.android.common.Converter;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.LiveTranslateGuidelineActivity;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.ReaderActivity;
import io.calvaza.app.activities.TilesetActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.activities.TourListActivity;
import io.calvaza.app.activities.search.PoiKeyboardSearchActivity;
import io.calvaza.app.activities.search.PoiQrCodeSearchActivity;
import io.calvaza.app.activities.search.PoiTextSearchActivity;
import io.calvaza.app.activities.share.ShareAppActivity;
import io.calvaza.app.activities.share.SharePoiActivity;

public class ActionToActivityClassConverter implements Converter<String,Class<? extends Activity>> {
    @Override
    public Class<? extends Activity> convert(String action) {
        // Matching is exact and case-sensitive on the whole string; switching on a null action
        // throws NullPointerException before any case is tried.
        switch (action){
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET":
                return TilesetActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE":
                return ChooseLanguageActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST":
                return TourListActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL":
                return TourDetailActivity.class;
            // The POI and bookmark map actions fall through to the same Activity, so the Activity
            // itself does not learn from this mapping which of the two actions was requested.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP":
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP":
                return PoiMapActivity.class;
            // As with the map, the POI and bookmark list actions both resolve to PoiListActivity.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST":
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST":
                return PoiListActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH":
                return PoiTextSearchActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH":
                return PoiKeyboardSearchActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH":
                return PoiQrCodeSearchActivity.class;
            // Bookmark detail and POI detail share PoiDetailActivity; the order of the two labels
            // does not matter because they fall through to one return.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL":
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL":
                return PoiDetailActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA":
                return MediaActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER":
                return BrowserActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_READER":
                return ReaderActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP":
                return ShareAppActivity.class;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI":
                return SharePoiActivity.class;
            // This action uses a different prefix from every other case, so it must be sent with
            // exactly this string to match.
            case "io.calvaza.pdf.espagne.ACTION_LAUNCH_LIVE_TRANSLATE_GUIDELINE":
                return LiveTranslateGuidelineActivity.class;
            // Unknown actions return null instead of throwing, so callers must check the result
            // before starting an Activity with it.
            default:
                return null;
        }
    }

}

/*
 * Contract for building one Intent per app screen, plus an IntentFilter. Each factory method is
 * annotated @NonNull, so callers can pass the result straight to an IntentDecorator without a null
 * check. The action strings share one prefix and differ only in their last segment, so each
 * screen's action needs its own unique suffix.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

public interface ScreenIntentFactory {

    /**
     * Android compares action values as exact strings. If a value changes, every intent and filter
     * built from it sees the new value, because both read this constant.
     */
    String ACTION_LAUNCH_ADVERTISEMENT ="io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT";

    String ACTION_LAUNCH_CHOOSE_LANGUAGE = "io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE";

    String ACTION_LAUNCH_TOUR_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST";

    String ACTION_LAUNCH_TOUR_DETAIL = "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL";

    String ACTION_LAUNCH_CONTINUUM_COLLECTION_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST";

    String ACTION_LAUNCH_POI_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST";

    String ACTION_LAUNCH_POI_MAP = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP";

    String ACTION_LAUNCH_POI_DETAIL = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL";

    String ACTION_LAUNCH_POI_TEXT_SEARCH = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH";

    String ACTION_LAUNCH_POI_KEYBOARD_SEARCH = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH";

    String ACTION_LAUNCH_POI_QRCODE_SEARCH = "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH";

    String ACTION_LAUNCH_BROWSER = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER";

    String ACTION_LAUNCH_SHARE_POI = "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI";

    String ACTION_LAUNCH_SHARE_APP = "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP";

    String ACTION_LAUNCH_BOOKMARK_LIST = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST";

    String ACTION_LAUNCH_BOOKMARK_MAP = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP";

    String ACTION_LAUNCH_BOOKMARK_DETAIL = "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL";

    String ACTION_LAUNCH_MEDIA = "io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA";

    String ACTION_LAUNCH_READER = "io.calvaza.android.rulesengine.intent.action.LAUNCH_READER";

    String ACTION_LAUNCH_TILESET = "io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET";

    /**
     * Under Android matching, an intent passes an IntentFilter only if its action is among the
     * actions the filter lists.
     */
    @NonNull IntentFilter makeScreenIntentFilter();

    @NonNull Intent makeAdvertisemenetIntent();

    @NonNull Intent makeChooseLanguageIntent();

    @NonNull Intent makeHomeIntent();

    @NonNull Intent makeTourListIntent();

    @NonNull Intent makeTourDetailIntent();

    @NonNull Intent makeContinuumCollectionListIntent();

    @NonNull Intent makePoiListIntent();

    @NonNull Intent makePoiMapIntent();

    @NonNull Intent makePoiDetailIntent();

    @NonNull Intent makePoiTextSearchIntent();

    @NonNull Intent makePoiKeyboardSearchIntent();

    @NonNull Intent makePoiQrCodeSearchIntent();

    @NonNull Intent makeBrowserIntent();

    @NonNull Intent makeSharePoiIntent();

    @NonNull Intent makeShareAppIntent();

    @NonNull Intent makeBookmarkListIntent();

    @NonNull Intent makeBookmarkMapIntent();

    @NonNull Intent makeBookmarkDetailIntent();

    /**
     * MediaIntentDecorator.decorWithArgs is the shown code that writes the EXTRA_BUNDLE and
     * EXTRA_INDEX extras such an intent can carry.
     */
    @NonNull Intent makeMediaIntent();

    @NonNull Intent makeReaderIntent();

    @NonNull Intent makeTilesetIntent();

}

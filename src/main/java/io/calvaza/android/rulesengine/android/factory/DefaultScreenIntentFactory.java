/*
 * Produces the intents that ask the app to open a screen, plus one filter that matches all of
 * them. Each make method returns a new Intent identified only by its action string. The home
 * screen reuses the tileset action and differs only by a name extra set to "home".
 * makeScreenIntentFilter adds every action these methods use, so a receiver registered with it
 * gets each screen request. The action strings must stay identical in each method and in the
 * filter, because matching compares the exact string.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;

public class DefaultScreenIntentFactory
        implements ScreenIntentFactory {

    @NonNull
    @Override
    public Intent makeHomeIntent() {
        // Home has no action of its own: it is the tileset action plus the name extra "home". A
        // receiver that matches on action alone sees it as a tileset request and must read the
        // extra to tell the two apart.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME", "home");
    }

    @NonNull
    @Override
    public Intent makeTilesetIntent() {
        // Uses the same action as makeHomeIntent but sets no name extra, so a receiver that reads
        // the extra finds no value here.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET");
    }

    @NonNull
    @Override
    public Intent makeTourListIntent() {
        // Like every other make method, this returns a new Intent per call, so callers can add
        // extras without affecting later calls.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST");
    }

    @NonNull
    @Override
    public Intent makeTourDetailIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL");
    }

    @NonNull
    @Override
    public Intent makePoiMapIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP");
    }

    @NonNull
    @Override
    public Intent makePoiListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST");
    }

    @NonNull
    @Override
    public Intent makePoiDetailIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL");
    }

    @NonNull
    @Override
    public Intent makeMediaIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA");
    }

    @NonNull
    @Override
    public Intent makeBrowserIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER");
    }

    @NonNull
    @Override
    public Intent makeReaderIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_READER");
    }

    @NonNull
    @Override
    public Intent makeChooseLanguageIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE");
    }

    @NonNull
    @Override
    public Intent makeContinuumCollectionListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST");
    }

    @NonNull
    @Override
    public Intent makePoiTextSearchIntent() {
        // The text, keyboard and QR code POI searches each have their own action, so a receiver
        // can route them without looking at extras.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH");
    }

    @NonNull
    @Override
    public Intent makePoiKeyboardSearchIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH");
    }

    @NonNull
    @Override
    public Intent makePoiQrCodeSearchIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH");
    }

    @NonNull
    @Override
    public Intent makeShareAppIntent() {
        // Share requests go through the same filter as screen launches; only the action string
        // marks them as shares.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP");
    }

    @NonNull
    @Override
    public Intent makeSharePoiIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI");
    }

    @NonNull
    @Override
    public Intent makeBookmarkListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
    }

    @NonNull
    @Override
    public Intent makeBookmarkMapIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP");
    }

    @NonNull
    @Override
    public Intent makeBookmarkDetailIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL");
    }

    @NonNull
    @Override
    public Intent makeAdvertisemenetIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
    }

    @NonNull
    @Override
    public IntentFilter makeScreenIntentFilter() {

        // Each call builds a new filter holding all twenty launch actions used above. A new make
        // method needs its action added here as well, or receivers registered with this filter
        // will not get it.
        final IntentFilter intentFilter = new IntentFilter();
        // This one action covers both makeHomeIntent and makeTilesetIntent, because intent extras
        // play no part in filter matching.
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_READER");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL");
        intentFilter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
        return intentFilter;

    }

}

/*
 * Turns a screen name from the screen-loading actions into an Intent for that screen. The name is
 * resolved through ScreenName, the injected factory builds the base Intent, and the decorator adds
 * extras to it. The bookmark and POI maps get the clear-top flag. The POI, search, media, reader
 * and POI-share screens also carry the loaded tour id, plus the GPS and beacon detection state
 * read from the repository.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;

public class ScreenNameToIntentConverter implements Converter<String, Intent> {

    @NonNull
    private final ScreenIntentFactory intentFactory;
    @NonNull
    private final JsContextRepository jsContextRepository;
    @NonNull
    private final IntentDecorator intentDecorator;

    public ScreenNameToIntentConverter(@NonNull ScreenIntentFactory intentFactory,
                                       @NonNull JsContextRepository jsContextRepository,
                                       @NonNull IntentDecorator intentDecorator) {
        this.intentFactory = intentFactory;
        this.jsContextRepository = jsContextRepository;
        this.intentDecorator = intentDecorator;
    }

    @Override
    public Intent convert(String screenNameValue) {
        // Unrecognised names resolve to UNKNOWN, which has no case below and so yields null. Every
        // other ScreenName constant has its own case.
        ScreenName screenName = ScreenName.screenNameFor(screenNameValue);

        switch (screenName) {
            case HOME:
                return intentFactory.makeHomeIntent();
            case TILESET:
                return intentFactory.makeTilesetIntent();
            case TOUR_LIST:
                return intentFactory.makeTourListIntent();
            case TOUR_DETAIL:
                return intentFactory.makeTourDetailIntent();
            case BROWSER:
                return intentFactory.makeBrowserIntent();
            case LANGUAGE:
                return intentFactory.makeChooseLanguageIntent();
            case CONTINUUM_COLLECTION_LIST:
                return intentFactory.makeContinuumCollectionListIntent();
            case BOOKMARK_LIST:
                return intentFactory.makeBookmarkListIntent();
            case BOOKMARK_MAP:
                return clearTop(intentFactory.makeBookmarkMapIntent());
            case BOOKMARK_DETAIL:
                return intentFactory.makeBookmarkDetailIntent();
            case POI_MAP:
                // POI_MAP is the only screen that gets both the clear-top flag and the tour
                // decorations.
                return intentWithTourId(clearTop(intentFactory.makePoiMapIntent()));
            case POI_LIST:
                return intentWithTourId(intentFactory.makePoiListIntent());
            case TEXT_SEARCH:
                return intentWithTourId(intentFactory.makePoiTextSearchIntent());
            case KEYBOARD_SEARCH:
                return intentWithTourId(intentFactory.makePoiKeyboardSearchIntent());
            case QRCODE_SEARCH:
                return intentWithTourId(intentFactory.makePoiQrCodeSearchIntent());
            case POI_DETAIL:
                return intentWithTourId(intentFactory.makePoiDetailIntent());
            case MEDIA:
                return intentWithTourId(intentFactory.makeMediaIntent());
            case READER:
                return intentWithTourId(intentFactory.makeReaderIntent());
            case POI_SHARE:
                return intentWithTourId(intentFactory.makeSharePoiIntent());
            // App sharing, unlike POI sharing, carries no tour id or sensor state.
            case APP_SHARE:
                return intentFactory.makeShareAppIntent();
            case ADVERTISEMENT:
                return intentFactory.makeAdvertisemenetIntent();
            default:
                return null;
        }
    }

    /**
     * Sets the clear-top flag on the given Intent in place and returns that same Intent, so the
     * call can be nested inside intentWithTourId.
     */
    @NonNull
    private Intent clearTop(Intent intent) {
        intentDecorator.decorWithClearTop(intent, true);
        return intent;
    }

    /**
     * Reads the tour id, GPS state and beacon state from the repository on every call. The Intent
     * therefore reflects the state at the moment the screen is requested, not when the converter
     * was created.
     */
    @NonNull
    private Intent intentWithTourId(Intent intent) {
        intentDecorator.decorWithTourId(intent, jsContextRepository.getLoadedTourId());
        intentDecorator.decorWithGpsState(intent, jsContextRepository.isGpsStarted());
        intentDecorator.decorWithBeaconDetectionState(intent, jsContextRepository.isBeaconDetectionStarted());
        return intent;
    }
}

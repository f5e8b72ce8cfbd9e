package io.calvaza.app.js;

import android.content.Intent;

import io.calvaza.android.common.Converter;

/**
 * Resolves the screen names this app adds to the rules engine's own ones; any other name gives
 * null, so the first non null converter goes on to the next converter.
 */
public class PdfEspagneScreenNameToIntentConverter implements Converter<String, Intent> {

    /**
     * Screen name the rules script passes to loadScreen to open the live translate guideline.
     */
    private static final String SCREEN_LIVE_TRANSLATE_GUIDELINE = "LiveTranslateGuideline";

    /**
     * The match is case-sensitive, and a null name gives null as well.
     */
    @Override
    public Intent convert(String screenName) {
        // The action is the one LoadingScreenLifecycleCallback listens for and
        // ActionToActivityClassConverter maps to the guideline screen; the poi id comes from the
        // node_pid argument the loading handler decorates the intent with.
        if (SCREEN_LIVE_TRANSLATE_GUIDELINE.equals(screenName)) {
            return new Intent("io.calvaza.pdf.espagne.ACTION_LAUNCH_LIVE_TRANSLATE_GUIDELINE");
        }
        return null;
    }
}

/*
 * Maps the main search type that the JavaScript tour configuration reports for a tour id onto the
 * app's own search type enum.
 */
package io.calvaza.app.converters.ui;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.constants.SearchType;

public class TourIdToSearchTypeConverter implements Converter<String, SearchType> {

    @NonNull
    private final JsTourConfiguration jsTourConfiguration;

    public TourIdToSearchTypeConverter(@NonNull final JsTourConfiguration jsTourConfiguration) {
        this.jsTourConfiguration = jsTourConfiguration;
    }

    @Override
    public SearchType convert(final String item) {
        switch(jsTourConfiguration.mainSearchType(item)) {
            case TEXT:
                return SearchType.TEXT;
            case KEYBOARD:
                return SearchType.KEYBOARD;
            case QR_CODE:
                return SearchType.QRCODE;
            // Any other configuration value becomes NONE. A null from mainSearchType would throw
            // in the switch instead of reaching this branch.
            default:
                return SearchType.NONE;
        }
    }
}

/*
 * Declares the operations that write extras onto an Android Intent, along with the extra keys they
 * write under. Each implementation in the decorators package fills in a subset, and the composite
 * can chain them. Every method changes the given intent in place and returns nothing, so callers
 * create the intent first and then pass it through a decorator.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

public interface IntentDecorator {

    String EXTRA_BUNDLE = "io.calvaza.android.rulesengine.intent.extra.BUNDLE";

    /**
     * This is a key looked up in the args map, not an extra name. MediaIntentDecorator converts
     * its value and stores the result under EXTRA_BUNDLE.
     */
    String BUNDLE_MEDIAS = "medias";

    String EXTRA_INDEX = "io.calvaza.android.rulesengine.intent.extra.INDEX";

    String EXTRA_TAG = "io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG";

    String EXTRA_TOUR_ID = "io.calvaza.android.rulesengine.intent.extra.TOUR_ID";

    String EXTRA_POI_ID = "io.calvaza.android.rulesengine.intent.extra.POI_ID";

    String EXTRA_SHOULD_FINISH_TOP_ACTIVITY = "io.calvaza.android.rulesengine.intent.extra.SHOULD_FINISH_TOP_ACTIVITY";

    String EXTRA_GPS_STATE = "io.calvaza.android.rulesengine.intent.extra.GPS_STATE";

    String EXTRA_BEACON_DETECTION_STATE = "io.calvaza.android.rulesengine.intent.extra.BEACON_DETECTION_STATE";

    String EXTRA_ASSET_ID = "io.calvaza.android.rulesengine.intent.extra.ASSET_ID";

    String EXTRA_URL = "io.calvaza.android.rulesengine.intent.extra.URL";

    String EXTRA_TEXT = "io.calvaza.android.rulesengine.intent.extra.TEXT";

    String EXTRA_NOTIFICATION_PARAMS =
            "io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS";

    String EXTRA_NOTIFICATION_CONTEXT =
            "io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT";

    String EXTRA_NOTIFICATION_ID = "io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_ID";

    String EXTRA_NAME = "io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME";

    String EXTRA_CLEAR_TOP = "io.calvaza.android.rulesengine.intent.extra.EXTRA_CLEAR_TOP";

    /**
     * Copies recognised entries of a string map onto the intent. The shown implementations return
     * at once on a null map and skip entries with null values.
     */
    void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map);

    void decorWithTourId(@NonNull Intent intent, @Nullable String tourId);

    /**
     * The default implementation answers this call by setting EXTRA_SHOULD_FINISH_TOP_ACTIVITY to
     * true; no argument controls it.
     */
    void shouldReplaceScreen(@NonNull Intent intent);

    void decorWithGpsState(@NonNull Intent intent, boolean state);

    void decorWithBeaconDetectionState(@NonNull Intent intent, boolean state);

    void decorWithNotificationContext(@NonNull Intent intent, @Nullable NotificationContext context);

    void decorWithNotificationParams(@NonNull Intent intent, @Nullable NotificationParams params);

    void decorWithNotificationId(@NonNull Intent intent, long id);

    void decorWithClearTop(@NonNull Intent intent, boolean state);
}

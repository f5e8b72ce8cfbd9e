/*
 * Creates the Intents broadcast when markers are cleared, become nearby or become undetected, plus
 * a filter matching all of them.
 */
package io.calvaza.android.geolocation.marker;

import android.content.Intent;
import android.content.IntentFilter;

public interface MarkerIntentFactory {

    Intent makeClearAllMarkersIntent();

    Intent makeMarkAsNearbyIntent(final String identifier);

    Intent makeMarkAsUndetectedIntent(final String identifier);

    IntentFilter makeMarkerHasChangedIntentFilter();

}

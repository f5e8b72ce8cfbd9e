/*
 * Builds the broadcast Intents that announce marker state changes, and the IntentFilter that
 * matches them. Each action string is used both to create an Intent and to register it in the
 * filter. A receiver registered with this filter therefore gets all three kinds of change.
 */
package io.calvaza.android.geolocation.marker;

import android.content.Intent;
import android.content.IntentFilter;

public class DefaultMarkerIntentFactory implements MarkerIntentFactory {

    /**
     * Action names must stay identical between the intent builders and
     * makeMarkerHasChangedIntentFilter, or receivers will miss that change.
     */
    private static final String ACTION_CLEAR_ALL_MARKERS = "io.calvaza.android.geolocation.actions.CLEAR_ALL_MARKERS";
    private static final String ACTION_MARK_AS_NEARBY = "io.calvaza.android.geolocation.actions.MARK_AS_NEARBY";
    private static final String ACTION_MARK_AS_UNDETECTED = "io.calvaza.android.geolocation.actions.MARK_AS_UNDETECTED";

    /**
     * Carries the affected marker's identifier. The clear-all intent has no extra because it
     * concerns every marker.
     */
    private static final String EXTRA_MARKER_IDENTIFIER = "io.calvaza.android.geolocation.extras.MARKER_IDENTIFIER";


    @Override
    public Intent makeClearAllMarkersIntent() {
        return new Intent(ACTION_CLEAR_ALL_MARKERS);
    }

    @Override
    public Intent makeMarkAsNearbyIntent(final String identifier) {
        return new Intent(ACTION_MARK_AS_NEARBY)
                .putExtra(EXTRA_MARKER_IDENTIFIER, identifier);
    }

    @Override
    public Intent makeMarkAsUndetectedIntent(final String identifier) {
        return new Intent(ACTION_MARK_AS_UNDETECTED)
                .putExtra(EXTRA_MARKER_IDENTIFIER, identifier);
    }

    /**
     * Registers all three actions on one filter, so a single receiver can react to any marker
     * change.
     */
    @Override
    public IntentFilter makeMarkerHasChangedIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLEAR_ALL_MARKERS);
        intentFilter.addAction(ACTION_MARK_AS_NEARBY);
        intentFilter.addAction(ACTION_MARK_AS_UNDETECTED);
        return intentFilter;
    }

}

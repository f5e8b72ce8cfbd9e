/*
 * On any map interaction, shows the track-me button and sets the untrack-me button to GONE, which
 * takes it out of the layout and not just out of sight; other events are ignored.
 */
package io.calvaza.android.map.listeners;

import android.view.View;

import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.utils.ViewUtils;

import org.jetbrains.annotations.Nullable;

public class TogglingLocateButtonMapListener extends NoOpMapWrapperListener {

    @Nullable
    private final View trackMeButton;
    @Nullable
    private final View untrackMeButton;

    /**
     * Either view may be null; both are handed unchanged to ViewUtils.setVisibility.
     */
    public TogglingLocateButtonMapListener(@Nullable View trackMeButton, @Nullable View untrackMeButton) {
        this.trackMeButton = trackMeButton;
        this.untrackMeButton = untrackMeButton;
    }

    @Override
    public void onMapInteraction(MapWrapperView wrapper) {
        ViewUtils.setVisibility(trackMeButton, View.VISIBLE);
        ViewUtils.setVisibility(untrackMeButton, View.GONE);
    }

}

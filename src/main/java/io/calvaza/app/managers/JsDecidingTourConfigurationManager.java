/*
 * Answers tour display settings by delegating to the JS tour configuration: whether the POI
 * navigation footer is hidden for a given tour id, returned unchanged.
 */
package io.calvaza.app.managers;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.mvp.managers.TourConfigurationManager;

import org.jetbrains.annotations.NotNull;

public class JsDecidingTourConfigurationManager implements TourConfigurationManager
{
    @NonNull
    private final JsTourConfiguration jsTourConfiguration;

    public JsDecidingTourConfigurationManager(@NonNull JsTourConfiguration jsTourConfiguration)
    {
        this.jsTourConfiguration = jsTourConfiguration;
    }

    @Override
    public boolean hidePoiNavigationFooter(@NotNull String tourId)
    {
        return jsTourConfiguration.hidePoiNavigationFooter(tourId);
    }
}

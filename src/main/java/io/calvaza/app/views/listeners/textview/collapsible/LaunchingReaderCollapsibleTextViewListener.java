/*
 * Redirects the expanding of a collapsible text view to a reader screen when the tour
 * configuration enables that for this tour. onExpand checks the tour id against
 * JsTourConfiguration, converts the READER screen name to an Intent, attaches the view's text, and
 * sends the Intent through the BroadcastManager. Returning true reports the expand as handled
 * here. Collapse falls through to the no-op parent, which returns false.
 */
package io.calvaza.app.views.listeners.textview.collapsible;

import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;

public class LaunchingReaderCollapsibleTextViewListener extends NoOpCollapsibleTextViewListener {

    @NonNull
    private final BroadcastManager broadcastManager;
    @NonNull
    private final Converter<String, Intent> screenNameToIntentConverter;
    @NonNull
    private final JsTourConfiguration jsTourConfiguration;

    @NonNull
    private String tourId;

    /**
     * Pulls the three collaborators from their injectors; the four-argument constructor lets them
     * be passed in directly instead.
     */
    public LaunchingReaderCollapsibleTextViewListener(@NonNull String tourId) {
        this(
            JsComponentInjector.broadcastManager(),
            ActionHandlerInjector.screenNameToIntentConverter(),
            RulesEngineInjector.jsTourConfiguration(),
            tourId
        );
    }

    public LaunchingReaderCollapsibleTextViewListener(@NonNull BroadcastManager broadcastManager,
                                                      @NonNull Converter<String, Intent> screenNameToIntentConverter,
                                                      @NonNull JsTourConfiguration jsTourConfiguration,
                                                      @NonNull String tourId) {
        this.broadcastManager = broadcastManager;
        this.screenNameToIntentConverter = screenNameToIntentConverter;
        this.jsTourConfiguration = jsTourConfiguration;
        this.tourId = tourId;
    }

    @Override
    public boolean onExpand(CollapsibleTextView collapsibleTextView) {
        // when this option is enabled, we will redirect the expand of the text view to the reader screen (if applicable).
        if(jsTourConfiguration.expandsDescriptionInReaderScreen(tourId)) {
            // The converter maps the screen-name string to the Intent that opens that screen.
            Intent intent = screenNameToIntentConverter.convert(ScreenName.READER.getName());
            // pass the text of the collapsed view to the reader screen.
            intent = AndroidDataSerializer.serializeText(intent, collapsibleTextView.getText());
            // The Intent returned by serializeText is the one sent, not the one the converter
            // produced.
            broadcastManager.send(intent);
            return true;
        }
        // Option off for this tour: the listener declines, giving the same answer as the no-op
        // parent.
        return false;
    }
}

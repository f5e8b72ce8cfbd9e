/*
 * Turns clicks on a view into rules-engine events. sendEventOnClick attaches a listener holding
 * one fixed Event, and every click sends that same Event to the RulesEngine that
 * RulesEngineInjector supplied when the listener was created.
 */
package io.calvaza.app.views.listeners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

public class SendEventClickListener implements View.OnClickListener {

    @NonNull
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    @NonNull
    private final Event event;

    protected SendEventClickListener(@NonNull Event event) {
        this.event = event;
    }

    public static void sendEventOnClick(@Nullable View viewToClickable, @NonNull Event event) {
        // A null view is skipped silently, so no listener is created and no engine lookup happens.
        if (viewToClickable != null) {
            viewToClickable.setOnClickListener(new SendEventClickListener(event));
        }
    }

    @Override
    public void onClick(View view) {
        rulesEngine.send(event);
    }
}

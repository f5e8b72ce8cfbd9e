package io.calvaza.app.views.action;

import io.calvaza.android.rulesengine.engine.constants.EventName;

import org.jetbrains.annotations.NotNull;

/**
 * Possible targets for a main action.
 */
public enum ActionTarget {

    /**
     * Tour main action.
     */
    TOUR("tours", EventName.EVENT_TOUR_MAIN_ACTION),
    /**
     * POI main action.
     */
    POI("pois", EventName.EVENT_POI_MAIN_ACTION),;

    /**
     * Static method to get an enum based on the given {@code ordinal}.
     * @param ordinal Ordinal to find enum for.
     * @return An {@link ActionTarget} matching the ordinal.
     */
    public static ActionTarget actionTargetFrom(int ordinal) {
        // The ordinal must be 0 (TOUR) or 1 (POI); any other value throws
        // ArrayIndexOutOfBoundsException. Reordering the constants changes what an existing
        // ordinal maps to.
        return values()[ordinal];
    }

    @NotNull
    private final String uiKey;

    @NotNull
    private final EventName eventName;

    ActionTarget(@NotNull final String uiKey, @NotNull final EventName eventName) {
        this.uiKey = uiKey;
        this.eventName = eventName;
    }

    /**
     * Returns the UI key for this action target.
     * Should be used to get all UI attributes for this action target.
     * @return the UI key
     */
    @NotNull
    public final String uiKey() {
        // Example: TOUR gives "template.mobile2.tours.detail.screen.action.". Callers append the
        // rest of the key directly, so the trailing dot is needed.
        return "template.mobile2." + uiKey + ".detail.screen.action.";
    }

    /**
     * The name of the javascript event that should be send when this main action view is clicked.
     * @return The name of the event.
     */
    @NotNull
    public final EventName jsEventName() {
        return eventName;
    }


}

/*
 * Lists the click events sent to analytics, each with a fixed label in its value field that is
 * used as written.
 */
package io.calvaza.app.managers.firebase;

import org.jetbrains.annotations.NotNull;

public enum FirebaseClickEvent {

    LIVE_TRANSLATE_ACTIVATION("Activation live translate"),
    LIVE_TRANSLATE_CONNECTION_FAILED("Affichage popin - Erreur de connexion"),
    LIVE_TRANSLATE_RETRY("Popin Erreur de connexion \u2013 Re\u0301ssayer"),
    LIVE_TRANSLATE_CANCEL("Popin Erreur de connexion \u2013 Annuler");

    /**
     * Label text for the event, exposed directly rather than through a getter.
     */
    public final String value;

    FirebaseClickEvent(@NotNull String value) {
        this.value = value;
    }
}

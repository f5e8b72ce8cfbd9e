/*
 * Lists the app screens tracked in analytics, each with a fixed display label.
 * FirebaseProperty.Builder turns a value of this enum into the reported screen name through an
 * injected converter.
 */
package io.calvaza.app.managers.firebase;

import org.jetbrains.annotations.NotNull;

public enum FirebaseScreenName {

    HOME("Home"),
    CHOOSE_LANGUAGE("Choix de langue"),

    SHOW("Le grand spectacle nocturne"),
    LIVE_TRANSLATE_PLAYER("Live Translate Lecteur"),
    LIVE_TRANSLATE_PREPARE("Live Translate Préparation"),
    LIVE_TRANSLATE_GUIDELINE("Live Translate Didacticiel"),

    RESTAURANTS("Restaurants"),
    /**
     * One entry per restaurant screen, each label prefixed with "Restaurants".
     */
    RESTAURANTS_LA_POSADA_DE_COVADONGA("Restaurants La Posada de covadonga"),
    RESTAURANTS_LA_TASCA_DEL_CAPATAZ("Restaurants La Tasca del Capataz"),
    RESTAURANTS_EL_DESCANSO_DEL_TINTORERO("Restaurants El Descanso del Tintorero"),
    RESTAURANTS_EL_HORNO_DEL_HERRERO("Restaurants El Horno del Herrero"),
    RESTAURANTS_LA_TABERNA_DEL_MUDÉJAR("Restaurants La Taberna del Mudéjar"),
    RESTAURANTS_EL_HOGAR_DE_JUAN_EL_GIGANTE("Restaurants El Hogar de Juan el Gigante"),

    /**
     * Practical information screens.
     */
    INFORMATIONS_AND_BOOKINGS("Informations et réservations"),
    CALENDAR_AND_SCHEDULE("Calendrier et horaires"),
    SUGGESTIONS_AND_SERVICES("Conseils et services"),
    HOW_TO_COME("Comment venir"),
    CONTACTS("Contacts"),

    PARC_2021("Le parc en 2021"),

    MENU("Menu"),
    LEGAL_NOTICE("Accès aux mentions légales");

    /**
     * Label text for the screen, public and final.
     */
    public final String value;

    FirebaseScreenName(@NotNull String value) {
        this.value = value;
    }
}

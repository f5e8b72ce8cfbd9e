/*
 * Creates Firebase helpers: a manager wired to an event-to-Bundle converter, and a property
 * builder seeded with the locale repository and a screen-name converter.
 */
package io.calvaza.app.injectors.firebase;

import android.content.Context;
import android.support.annotation.NonNull;

import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.managers.firebase.FirebaseManager;
import io.calvaza.app.managers.firebase.FirebaseProperty;

public final class FirebaseManagerInjector {
    /**
     * The caller supplies the Context and nothing is cached, so each call yields a separate
     * manager.
     */
    public static FirebaseManager firebaseManager(@NonNull Context context) {
        return new FirebaseManager(context, ConverterInjector.firebaseEventToBundleConverter());
    }

    public static FirebaseProperty.Builder firebaseProperty() {
        return FirebaseProperty.Builder.firebaseProperty(LocaleRepositoryInjector.localeRepository(),
                ConverterInjector.firebaseScreenNameToScreenNameConverter());
    }
}

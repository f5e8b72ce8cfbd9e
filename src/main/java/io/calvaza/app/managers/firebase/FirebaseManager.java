/*
 * Sends screen views, user properties and click events to Firebase Analytics. The analytics
 * instance is obtained once from the context, and click events are turned into bundles by an
 * injected converter.
 */
package io.calvaza.app.managers.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.calvaza.android.common.Converter;

import org.jetbrains.annotations.NotNull;

public final class FirebaseManager {

    private static final String kCLICK_EVENT = "click_event";
    private static final String kSELECTED_LANGUAGE = "selected_language";

    @NotNull
    private final FirebaseAnalytics firebaseAnalytics;
    @NonNull
    private final Converter<FirebaseEvent, Bundle> firebaseEventBundleConverter;

    public FirebaseManager(@NonNull Context context, @NonNull Converter<FirebaseEvent, Bundle> firebaseEventBundleConverter) {
        // getInstance hands back the app-wide analytics object, so several managers share it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.firebaseEventBundleConverter = firebaseEventBundleConverter;
    }

    public final void send(@NonNull Activity activity, @NonNull FirebaseProperty firebaseProperty) {
        // The language is set as a user property before the screen is recorded. The null argument
        // leaves the screen class at its default.
        firebaseAnalytics.setUserProperty(kSELECTED_LANGUAGE, firebaseProperty.getSelectedLanguage());
        firebaseAnalytics.setCurrentScreen(activity, firebaseProperty.getScreenName(), null);
    }

    public final void send(@NonNull FirebaseEvent firebaseEvent) {
        // Every event is logged under the single name "click_event", so the converted bundle is
        // what tells the events apart.
        firebaseAnalytics.logEvent(kCLICK_EVENT, firebaseEventBundleConverter.convert(firebaseEvent));
    }
}

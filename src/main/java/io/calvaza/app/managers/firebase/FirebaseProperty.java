/*
 * Holds the screen name and the selected language reported to analytics. Instances come only from
 * the Builder, which reads the language from LocaleRepository when build is called. The screen
 * name comes either from a FirebaseScreenName passed through a converter or from a raw string.
 */
package io.calvaza.app.managers.firebase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.repository.LocaleRepository;

public final class FirebaseProperty {

    @NonNull private String screenName;
    @NonNull private String selectedLanguage;

    private FirebaseProperty(@NonNull String selectedLanguage, @NonNull String screenName) {
        this.selectedLanguage = selectedLanguage;
        this.screenName = screenName;
    }

    /**
     * Package-private; FirebaseManager reads both values when it sends a property.
     */
    @NonNull
    final String getSelectedLanguage() {
        return selectedLanguage;
    }

    @NonNull
    final String getScreenName() {
        return screenName;
    }

    public static class Builder {

        @NonNull private final LocaleRepository localeRepository;
        @NonNull private final Converter<FirebaseScreenName, String> firebaseScreenNameToScreenNameConverter;
        @Nullable private FirebaseScreenName firebaseScreenName;
        @Nullable private String screenName;

        /**
         * Private, so callers start from the firebaseProperty factory method.
         */
        private Builder(@NonNull LocaleRepository localeRepository, @NonNull Converter<FirebaseScreenName, String> firebaseScreenNameToScreenNameConverter) {
            this.localeRepository = localeRepository;
            this.firebaseScreenNameToScreenNameConverter = firebaseScreenNameToScreenNameConverter;
        }

        public static Builder firebaseProperty(@NonNull LocaleRepository localeRepository, @NonNull Converter<FirebaseScreenName, String> firebaseScreenNamesConverter) {
            return new Builder(localeRepository, firebaseScreenNamesConverter);
        }

        /**
         * Takes priority in build over the string overload, whatever the order of the calls.
         */
        public Builder withScreeName(@NonNull FirebaseScreenName firebaseScreenName) {
            this.firebaseScreenName = firebaseScreenName;
            return this;
        }

        public Builder withScreeName(@NonNull String screenName) {
            this.screenName = screenName;
            return this;
        }

        public FirebaseProperty build() {
            // If an enum name was set, only the converter's result is used. For example,
            // withScreeName(HOME) followed by withScreeName("X") reports the converted HOME. If
            // neither name was set, the screen name is null.
            String screenName = (firebaseScreenName != null)? firebaseScreenNameToScreenNameConverter.convert(firebaseScreenName) : this.screenName;

            // The language is read at build time, so after a language change a new property must
            // be built to report it.
            return new FirebaseProperty(localeRepository.getLanguage(), screenName);
        }
    }
}

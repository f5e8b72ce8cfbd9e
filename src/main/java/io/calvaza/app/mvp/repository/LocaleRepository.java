/*
 * Declares locale state: the current language and locale, a stream of available locales, and the
 * last selected locale, with calls to select or clear a choice.
 */
package io.calvaza.app.mvp.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public interface LocaleRepository {

    @NotNull String getLanguage();

    @NotNull String getLocale();

    @NotNull Observable<String> observeAvailableLocales();

    /**
     * May return null, so callers need a fallback when nothing is stored.
     */
    @Nullable String getLastSelectedLocale();

    void selectLocale(@NotNull String locale);

    void clear();
}

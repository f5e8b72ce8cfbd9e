/*
 * Keeps the user's chosen locale in Preferences under "user-locale" and derives the current locale
 * and language from it, falling back to the locale given at construction when nothing is stored.
 */
package io.calvaza.app.repository;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.Preferences;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public class PreferenceLocaleRepository implements LocaleRepository {

  @NonNull
  private final Preferences preferences;
  @NonNull
  private final String defaultLocale;
  @NonNull
  private final Provider<List<String>> availableLocalesProvider;

  public PreferenceLocaleRepository(final @NonNull Preferences preferences, final @NonNull String defaultLocale, final @NonNull Provider<List<String>> availableLocalesProvider) {
    this.preferences = preferences;
    this.defaultLocale = defaultLocale;
    this.availableLocalesProvider = availableLocalesProvider;
  }

  @Override
  public void clear() {
    preferences.remove("user-locale");
  }

  @Override
  public void selectLocale(@NotNull final String localeIso) {
    preferences.setString("user-locale", localeIso);
  }

  @Nullable
  @Override
  public String getLastSelectedLocale() {
    return preferences.getString("user-locale");
  }

  @NotNull
  @Override
  public String getLanguage() {
    // Takes the part before the first underscore, so "fr_CA" gives "fr", and a locale with no
    // underscore, such as "de", is returned whole.
    return getLocale().split("_")[0];
  }

  @NotNull
  @Override
  public String getLocale() {
    final String selectedLocale = preferences.getString("user-locale");
    // After clear() removes the stored value, this returns defaultLocale again.
    return selectedLocale == null ? defaultLocale : selectedLocale;
  }

  @NotNull
  @Override
  public Observable<String> observeAvailableLocales() {
    // The provider is queried when this method is called, not on subscription, and each locale is
    // emitted as its own item.
    return Observable.from(availableLocalesProvider.get());
  }
}

/*
 * View contract for showing the selectable locales and handling the locale that is selected.
 */
package io.calvaza.app.mvp.views;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChooseLanguageView {

    void displaySelectableLocales(@NotNull List<String> locales);

    void onLocaleSelected(@NotNull String locale);

}

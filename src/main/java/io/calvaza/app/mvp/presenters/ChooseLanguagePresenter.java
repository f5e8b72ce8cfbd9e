/*
 * Decides whether the user has to pick a language. The available locales are collected into one
 * list. With none, the repository's current locale is used; with one, it is chosen without asking;
 * with several, they are shown for selection, and onLocaleSelected then stores the pick and
 * reports it to the view.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.ChooseLanguageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class ChooseLanguagePresenter {

    @NotNull
    private final ChooseLanguageView view;
    @NotNull
    private final LocaleRepository localeRepository;

    @NotNull
    private Subscription subscription = new NoOpSubscription();

    public ChooseLanguagePresenter(@NotNull ChooseLanguageView view, @NotNull LocaleRepository localeRepository) {
        this.view = view;
        this.localeRepository = localeRepository;
    }

    public void startPresenting() {
        // Drops any earlier collection so that starting again does not report twice.
        subscription.unsubscribe();
        subscription = localeRepository.observeAvailableLocales().toList().subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                if (list.isEmpty()) {
                    // Here and in the single-locale case nothing is written to the repository.
                    // Only onLocaleSelected stores a choice.
                    view.onLocaleSelected(ChooseLanguagePresenter.this.localeRepository.getLocale());
                } else if (list.size() == 1){
                    view.onLocaleSelected(list.get(0));
                } else {
                    view.displaySelectableLocales(list);
                }
            }
        }, new NoOpAction());
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }

    public void onLocaleSelected(@NotNull String locale) {
        localeRepository.selectLocale(locale);
        view.onLocaleSelected(locale);
    }
}

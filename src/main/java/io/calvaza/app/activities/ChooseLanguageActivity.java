/*
 * Lets the user choose a language by tapping flag images. A ChooseLanguagePresenter built on the
 * locale repository supplies the locales through displaySelectableLocales, which lays out one flag
 * per locale in rows of at most four. Each flag carries its locale as a view tag; a tap passes it
 * to the presenter, and onLocaleSelected sends a select-language event for that locale to the
 * rules engine. A Firebase screen property is sent on every resume, and the presenter is stopped
 * in onDestroy.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.mvp.presenters.ChooseLanguagePresenter;
import io.calvaza.app.mvp.views.ChooseLanguageView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory.selectLanguageEvent;
import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.app.injectors.firebase.FirebaseManagerInjector.firebaseManager;
import static io.calvaza.app.injectors.firebase.FirebaseManagerInjector.firebaseProperty;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.rulesEngine;
import static io.calvaza.app.injectors.repository.LocaleRepositoryInjector.localeRepository;
import static io.calvaza.app.injectors.views.HeaderManagerInjector.languageHeaderManager;
import static io.calvaza.app.managers.firebase.FirebaseScreenName.CHOOSE_LANGUAGE;

@LockingOrientationLifecycleCallback.LockingOrientation
public class ChooseLanguageActivity extends BaseActivity implements View.OnClickListener, ChooseLanguageView {
  /**
   * Fetched once, when the activity is constructed, and reused for every selection.
   */
  private final RulesEngine rulesEngine = rulesEngine();
  /**
   * Row that currently receives new flags; null means the next flag starts a new row.
   */
  private LinearLayout currentRow;
  private ViewGroup localeWrapper;
  private ChooseLanguagePresenter presenter;


  @Override @NonNull public HeaderManager headerManager() {
    return languageHeaderManager();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_language);
    localeWrapper = findViewById(R.id.language_wrapper);
    presenter = new ChooseLanguagePresenter(this, localeRepository());
    presenter.startPresenting();
  }

  @Override public void onResume() {
    super.onResume();
    // Sent on every resume, so returning to this screen reports it again.
    firebaseManager(this).send(this, firebaseProperty().withScreeName(CHOOSE_LANGUAGE).build());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    presenter.stopPresenting();
  }

  @Override public void onLocaleSelected(@NonNull String locale) {
    rulesEngine.send(selectLanguageEvent(locale));
  }

  @Override
  public void displaySelectableLocales(@NonNull List<String> locales) {
    // Clearing the rows and the current row lets a repeated call rebuild the grid instead of
    // appending to the old last row.
    localeWrapper.removeAllViews();
    currentRow = null;
    // For example, six locales give one row of four flags and one of two; an empty list leaves the
    // wrapper empty.
    for (String locale : locales) {
      currentRow().addView(createButton(locale));
    }
  }

  @Override public void onClick(View v) {
    // Only views with a String tag are handled, which are the flags made by createButton.
    if (v.getTag() instanceof String){
      String locale = (String) v.getTag();
      presenter.onLocaleSelected(locale);
    }

  }

  @NotNull private View createButton(String locale) {
    // Inflated with localeWrapper only for its layout params and not attached; the caller adds it
    // to the current row.
    UrlImageView imageView = (UrlImageView) getLayoutInflater().inflate(R.layout.inc_language_flag, localeWrapper, false);
    // The image key is built from the locale, so "en" reads
    // "template.mobile2.language.screen.en.flag.image", and the returned path is turned into a
    // file URI.
    imageView.load(UriUtils.pathToFileUri(calvazaUiRetriever().getImagePath("template.mobile2.language.screen." + locale + ".flag.image")));
    imageView.setTag(locale);
    imageView.setOnClickListener(this);
    return imageView;
  }

  // Starts a new centered row once the current one holds four flags.
  @NotNull private ViewGroup currentRow() {
    if (currentRow == null || currentRow.getChildCount() == 4) {
      // Each row wraps its flags and is centered horizontally inside the wrapper.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      currentRow = new LinearLayout(this);
      currentRow.setLayoutParams(layoutParams);
      localeWrapper.addView(currentRow);
    }
    return currentRow;
  }
}

/*
 * Shows a web page inside a WebView under a header whose title and progress bar follow the page
 * load. A BrowserPresenter, built from the asset id and URL in the launching intent, drives the
 * screen through the BrowserView callbacks loadUrl, showNoInternetConnection and
 * sendFirebaseProperty. The presenter is started at the end of onCreate, once every view exists,
 * and stopped in onDestroy. When the intent holds an asset id, onResume and onPause send paired
 * begin and end statistics events. Game events from the web content arrive through
 * CalvazaGameListener, and some of them close the screen.
 */
package io.calvaza.app.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.app.R;
import io.calvaza.app.android.webview.DisplayingProgressWebViewClient;
import io.calvaza.app.android.webview.chrome.IndicatingProgressWebChromeClient;
import io.calvaza.app.android.webview.chrome.SettingTitleWebChromeClient;
import io.calvaza.app.mvp.presenters.BrowserPresenter;
import io.calvaza.app.mvp.views.BrowserView;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.android.statistics.model.Event.Builder.event;
import static io.calvaza.android.utils.views.GameUtils.configureForCalvazaGames;
import static io.calvaza.app.android.webview.chrome.CompositeWebChromeClient.compositeWebChromeClient;
import static io.calvaza.app.injectors.FirebaseRepositoryInjector.firebaseRepository;
import static io.calvaza.app.injectors.deciders.NetworkDeciderInjector.networkDecider;
import static io.calvaza.app.injectors.firebase.FirebaseManagerInjector.firebaseManager;
import static io.calvaza.app.injectors.firebase.FirebaseManagerInjector.firebaseProperty;
import static io.calvaza.app.injectors.network.FileDownloaderInjector.unzippingFileDownloader;
import static io.calvaza.app.injectors.repository.TourRepositoryInjector.legacyTourRepository;
import static io.calvaza.app.injectors.views.HeaderManagerInjector.browserHeaderManager;
import static io.calvaza.app.utils.AndroidDataSerializer.assetIdFrom;
import static io.calvaza.app.utils.AndroidDataSerializer.urlFrom;

public class BrowserActivity extends BaseActivity implements CalvazaGameListener, BrowserView {

  private WebView webView;
  /**
   * Set once a Firebase screen property has been sent; it is never reset, so at most one is sent
   * through sendFirebaseProperty.
   */
  private boolean isEventSent;
  /**
   * Set in the first onResume and never cleared, so it means the screen has been resumed at least
   * once.
   */
  private boolean isResume;
  private String firebaseScreenName;
  private ProgressBar progressBar;
  private UiTextView noInternetConnectionView;
  private BrowserPresenter presenter;

  @NonNull @Override public HeaderManager headerManager() {
    return browserHeaderManager();
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Goes through BaseActivity, which wraps the layout with the browser header manager's view
    // before the lookups below.
    setContentView(R.layout.activity_browser);
    TextView titleView = findViewById(R.id.header_title);
    CalvazaUi.calvazaUiApplier().setFont(titleView, IndentationLevel.TITLE.jsonKey());
    CalvazaUi.calvazaUiApplier().setTextStyle(titleView, "template.mobile2.browser.header.title.text.style");
    progressBar = findViewById(R.id.browser_progress);
    webView = findViewById(R.id.browser_webview);
    // The progress bar is fed by both the web view client and one of the two chrome clients; the
    // title view is updated by the other chrome client.
    webView.setWebViewClient(new DisplayingProgressWebViewClient(progressBar));
    webView.setWebChromeClient(compositeWebChromeClient(
        new SettingTitleWebChromeClient(titleView),
        new IndicatingProgressWebChromeClient(progressBar)));
    noInternetConnectionView = findViewById(R.id.browser_no_internet_connection);
    // Passes this activity as the listener, so game events from the page reach onEventReceived.
    configureForCalvazaGames(webView, this);
    // Created after all views are looked up, because starting it may call loadUrl or
    // showNoInternetConnection right away.
    presenter = new BrowserPresenter(this, legacyTourRepository(), firebaseRepository(), unzippingFileDownloader(),
        networkDecider(), assetIdFrom(getIntent()), urlFrom(getIntent()));
    presenter.startPresenting();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, which has already unregistered the stack receiver.
    presenter.stopPresenting();
  }

  @Override public void loadUrl(@NotNull String url) {
    // Made indeterminate before the load starts, until the clients report progress.
    progressBar.setIndeterminate(true);
    webView.loadUrl(url);
  }

  @Override public void onResume() {
    super.onResume();
    isResume = true;
    String assetId = assetIdFrom(getIntent());
    // Paired with the end event in onPause; no event is sent when the intent has no asset id.
    if (StringUtils.isNotEmpty(assetId)) CalvazaStatistics.statisticsClient().send(event().withScreenEvent("begin").withScreenId("htmlcontent").withEventAttributes(assetId).build());
    if (!isEventSent && StringUtils.isNotEmpty(firebaseScreenName)) {
      firebaseManager(this).send(this, firebaseProperty().withScreeName(firebaseScreenName).build());
    }
  }

  @Override public void sendFirebaseProperty(@NotNull String screenName) {
    // A call made before the first onResume, or while finishing, is dropped and leaves isEventSent
    // false; once one send succeeds, later calls are ignored.
    if(!isEventSent && isResume && !this.isFinishing()) {
      isEventSent = true;
      firebaseScreenName = screenName;
      firebaseManager(this).send(this, firebaseProperty().withScreeName(firebaseScreenName).build());
    }
  }

  @Override public void onPause() {
    super.onPause();
    String assetId = assetIdFrom(getIntent());
    if (StringUtils.isNotEmpty(assetId)) CalvazaStatistics.statisticsClient().send(event().withScreenEvent("end").withScreenId("htmlcontent").withEventAttributes(assetId).build());
  }

  @Override public void onEventReceived(@NotNull GameEvent event, @Nullable String payload) {
    // Only these two events close the screen; every other event is ignored.
    switch (event) {
      case EVENT_LEGACY_END:
      case EVENT_APP_ABORTED:
        finish();
        break;
    }
  }

  /**
   * Nothing to keep from the bridge; events arrive through onEventReceived.
   */
  @Override public void onBridgeAttached(@NotNull CalvazaGameBridge calvazaGameBridge) {}

  @Override
  public void showNoInternetConnection() {
    // The shown code never hides this view again once it is visible.
    noInternetConnectionView.setVisibility(View.VISIBLE);
  }
}

/*
 * Screen that shows live subtitles. On creation it requests the order configuration, tells
 * LiveSubtitlesService to start, runs a chain of start-up checks, listens for subtitle text on the
 * event bus and enables an orientation controller. When the service connects, the activity
 * registers controlReceiver, joins the service and requests the active subscription; loading and
 * finish broadcasts then drive the fade animation and closing. finish sends the stop command and
 * cancels the check chain. onDestroy disables the controller, detaches the receivers, unbinds,
 * leaves the service and stops the beacon service, and what it does depends on the shared
 * liveService and serviceBound fields.
 */
package com.bratero.android.ui.livetranslate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratero.android.core.beacons.PdfBeaconService;

import common.mobile.app.core.model.analytics.AnalyticsScreen2;
import common.mobile.app.core.services.ProductService;
import common.mobile.app.core.services.Analytics;
import common.mobile.app.core.services.ImageLoader;
import common.mobile.app.core.services.ServiceLocator;
import common.mobile.app.core.services.OrderService;
import common.mobile.app.core.livetranslate.checks.RetryStep;
import common.mobile.app.core.livetranslate.checks.TokenStep;
import common.mobile.app.core.livetranslate.checks.ConfigStep;
import common.mobile.app.core.livetranslate.Step;
import common.mobile.app.core.livetranslate.subtitles.SubtitleBroadcast;
import common.mobile.app.core.data.api.OrderSyncProvider;
import common.mobile.app.core.data.api.ApiClient;
import common.mobile.app.core.data.session.SessionStore;
import common.mobile.app.ui.base.OrientationController;
import common.mobile.app.ui.base.activity.BaseScreenActivity;
import common.mobile.app.ui.base.dialog.AlertDialog;
import common.mobile.app.ui.livetranslate.SubtitleActions;
import common.mobile.app.ui.livetranslate.CloseClickListener;
import common.mobile.app.ui.livetranslate.ErrorDialogClickListener;
import common.mobile.app.ui.livetranslate.ConfigSuccessAction;
import common.mobile.app.ui.livetranslate.TranslateSuccessAction;
import common.mobile.app.ui.livetranslate.TranslateErrorAction;
import common.mobile.app.ui.livetranslate.TranslateCompleteAction;
import common.mobile.app.ui.livetranslate.LiveTranslateCallback;
import common.mobile.app.ui.livetranslate.PermissionResultCallback;
import common.mobile.app.ui.livetranslate.SubscriptionAction;
import common.mobile.app.util.events.EventBus;
import common.mobile.app.util.log.Logger;
import d.e.a.x;

import es.bratero.espana.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o.j0;
import o.m0.a.s;
import o.w;

import platform.content.core.globals.AppGlobals;
import platform.content.core.settings.store.SettingsStore;
import platform.content.core.system.device.DeviceInfo;

/**
 * Live translate subtitles activity
 */
public class LiveSubtitlesActivity extends BaseScreenActivity implements ServiceConnection {
  public static final String TAG = LiveSubtitlesActivity.class.getSimpleName();

  /**
   * Set in onServiceConnected and cleared in onServiceDisconnected. While it is non-null,
   * controlReceiver is registered and join() has been called.
   */
  public LiveSubtitlesService liveService;
  public OrientationController translateController;
  /**
   * Subscription to the start-up step chain. finish unsubscribes it; it stays null if onCreate
   * never reached the subscribe.
   */
  public j0 subscription;
  public ProgressBar loadingIndicator;
  public View waitView;
  public AppCompatTextView subtitleView;
  /**
   * Image URL that loadBackground loads on every call, including each configuration change.
   */
  public String backgroundUrl;
  /**
   * True only from the end of onServiceConnected until onDestroy clears it; onDestroy uses it to
   * decide whether to unbind.
   */
  public boolean serviceBound = false;

  /**
   * Permission request launcher
   */
  public final b.a.e.c_2<String> permissionLauncher =
          r(new b.a.e.h.c_2(), new PermissionResultCallback(this));

  //	-------------------------------------------------------------------------------
  //	Overridden methods
  //	-------------------------------------------------------------------------------

  /**
   * Called when the activity is starting.
   * This is where most initialization is done.
   *
   * @param savedInstanceState Saved instance state
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

    // The layout must be set before the findViewById lookups below, which would otherwise return
    // null.
    setContentView(R.layout.live_subtitles);

    //	Track active screen
    Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_LIVE_TRANSLATE_PLAYER, ((SessionStore) Analytics.session()).getCurrentId());

    f.a.a.a_2.a_3 edgeToEdge = new f.a.a.a_2.a_3();
    edgeToEdge.a(2);
    edgeToEdge.c(findViewById(R.id.live_subtitles_back));
    edgeToEdge.c(findViewById(R.id.live_subtitles_blur));

    //	Register navigation close button
    findViewById(R.id.live_subtitles_back).setOnClickListener(new CloseClickListener(this));

    //  Acquire needed views
    subtitleView = findViewById(R.id.live_subtitles_content);
    loadingIndicator = findViewById(R.id.live_file_loading);
    // waitView and subtitleView are the two views that setLoading cross-fades.
    waitView = findViewById(R.id.live_subtitles_wait);

    //  Handle settings
    OrderSyncProvider syncProvider = ServiceLocator.api();
    // The current id from the session store keys the configuration request, and
    // ConfigSuccessAction is given this activity to handle the response.
    String orderId = ((SessionStore) Analytics.session()).getCurrentId();
    ((ApiClient) syncProvider).getItem(orderId).a(OrderService.SCHEDULER).x(new ConfigSuccessAction(this));

    //  Launch live translate service
    LiveSubtitlesService.sendCommand(this, SubtitleActions.ACTION_START, null);

    //  Start-up steps
    List<Step> translateSteps =
            Arrays.asList(
                    new RetryStep(Analytics.network(), 50),
                    new TokenStep(DeviceInfo.getInstance(), "YOUR_APP_ID", ProductService.current()),
                    new ConfigStep(Analytics.session(), Analytics.storage(), Analytics.network()),
                    Analytics.beaconStep()
            );
    // execute() is called on all four steps here, while the list is built, before anything
    // subscribes to the combined chain.
    List<w> stepObservables = new ArrayList<>();
    for (Step step : translateSteps) {
      stepObservables.add(step.execute());
    }
    // Kept in a field so finish can cancel the chain. Each of the three actions gets this activity
    // to react to success, error or completion.
    subscription =
            w
                    //  Run the steps one after another
                    .G(new s<>(stepObservables))
                    .c(o.m0.e.p.INSTANCE)
                    .a(OrderService.SCHEDULER)
                    //  Handle subscribe results
                    .z(
                            new TranslateSuccessAction(this),
                            new TranslateErrorAction(this),
                            new TranslateCompleteAction(this)
                    );

    //  Register translation listener
    EventBus.register(SubtitleBroadcast.ACTION_SUBTITLES, this.subtitleReceiver);

    //  Enable orientation controller
    OrientationController.Builder builder = new OrientationController.Builder(this);
    // The listener must be on the builder before the controller is constructed from it.
    builder.listener = new LiveTranslateCallback(this);
    translateController = new OrientationController(builder);
    Logger.log(Logger.Level.DEBUG, OrientationController.TAG, "start", null);
    // Reset to -1 both before enable here and after disable in onDestroy, so every enable starts
    // from the same value.
    translateController.orientation = -1;
    translateController.enable();
  }

  /**
   * Release controller, receivers and services when the activity is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);

    //  Leave orientation controller
    Logger.log(Logger.Level.DEBUG, OrientationController.TAG, "stop", null);
    // Pairs with enable() in onCreate.
    translateController.disable();
    translateController.orientation = -1;

    //  Release subtitle event bus
    EventBus.manager.d(subtitleReceiver);

    //  Release bound service
    if (serviceBound) {
      serviceBound = false;
      if (liveService != null) {
        // Still connected, so the control receivers registered on connect are still active.
        unregisterReceiver(controlReceiver);
      }
      // Skipped when serviceBound is false, because Android throws when unbinding a connection
      // that is not bound.
      unbindService(this);
    }
    // leave() pairs with join() from onServiceConnected and runs only while the service is still
    // connected.
    if (liveService != null) {
      liveService.leave();
    }
    Logger.log(Logger.Level.DEBUG, PdfBeaconService.TAG, "stop", null);
    // Stops the beacon service by class whether or not it is running; stopService on a service
    // that is not running just returns false.
    stopService(new Intent(LiveSubtitlesActivity.this, PdfBeaconService.class));
  }

  @Override
  public void finish() {
    Logger.log(Logger.Level.DEBUG, TAG, "finish", null);

    //  Stop live translate service
    Intent intent = new Intent(this, LiveSubtitlesService.class);
    // The service is told to stop through an Intent carrying ACTION_STOP, not through stopService.
    intent.setAction(SubtitleActions.ACTION_STOP);
    startService(intent);

    //  Cancel the steps subscription
    if (subscription != null) {
      // Unsubscribing stops the step chain's actions from being delivered to this finishing
      // activity.
      subscription.unsubscribe();
    }

    super.finish(); // call this to finish the current activity
  }

  //	-------------------------------------------------------------------------------
  //	Interface  ServiceConnection
  //	-------------------------------------------------------------------------------

  /**
   * Called when a connection to the Service has been established, with the IBinder of the communication channel to the Service.
   */
  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    Logger.log(Logger.Level.DEBUG, TAG, "onServiceConnected", null);

    //	Start receivers just before joining the binder service
    registerReceiver(controlReceiver, new IntentFilter(SubtitleActions.ACTION_LOADING_END));
    // controlReceiver is registered once per action, each with its own filter. A single
    // unregisterReceiver call, in onServiceDisconnected or onDestroy, drops all three.
    registerReceiver(controlReceiver, new IntentFilter(SubtitleActions.ACTION_PLAYBACK));
    registerReceiver(controlReceiver, new IntentFilter(SubtitleActions.ACTION_FINISH));

    //	Join local service
    liveService = ((LiveSubtitlesService.LocalBinder) service).getThis();
    Logger.log(Logger.Level.DEBUG, LiveSubtitlesService.TAG, "join", null);
    // The receivers are already in place when join() runs, so a loading or finish broadcast sent
    // from then on is not missed.
    liveService.join();

    //  Determine active subscription
    OrderSyncProvider syncProvider = ServiceLocator.api();
    // This lookup uses the id from the service's own settings, not the analytics session used in
    // onCreate, and SubscriptionAction gets the service rather than the activity.
    String orderId = liveService.settings.getCurrentId();
    ((ApiClient) syncProvider).getChildren(orderId).a(OrderService.SCHEDULER).x(new SubscriptionAction(liveService));

    //  Bound service successfully
    this.serviceBound = true;
  }

  /**
   * Called when a connection to the Service has been lost.
   */
  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    Logger.log(Logger.Level.DEBUG, TAG, "onServiceDisconnected", null);

    //	Stop control receivers
    unregisterReceiver(controlReceiver);

    // A null liveService tells onDestroy that controlReceiver is already unregistered and that
    // leave() must not be called.
    liveService = null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Every configuration change, such as a rotation, reloads the background and redoes the blur
    // through loadBackground.
    super.onConfigurationChanged(newConfig);
    Logger.log(Logger.Level.DEBUG, TAG, "onConfigurationChanged " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "PORTRAIT"), null);

    //  Reload background image
    loadBackground();
  }

  //	-------------------------------------------------------------------------------
  //	Other methods
  //	-------------------------------------------------------------------------------

  /**
   * Handle intermediate step result
   *
   * @param resultCode Step result code
   */
  public final void showErrorDialog(int resultCode) {
    // Codes 100 to 105 each choose a message key, and 103 to 105 also choose a different positive
    // label. Any other code leaves messageKey null, so no dialog is shown. For example, 104 gives
    // the location-disabled message with the activate label, while 101 keeps the default settings
    // label.
    Logger.log(Logger.Level.DEBUG, TAG, "handleLiveTranslateResult " + resultCode, null);

    //  Initialize default message
    String messageKey = null;
    // Default positive-button label key, kept by codes 100, 101 and 102.
    String yesKey = "error.connection.action.settings";

    //  Parse error code
    switch (resultCode) {
      case 100:
        messageKey = "live-translate.error.wifi";
        break;
      case 101:
        messageKey = "live-translate.error.freespace";
        break;
      case 102:
        messageKey = "live-translate.error.download";
        break;
      case 103:
        messageKey = "live-translate.error.bluetooth.disabled";
        yesKey = "error.connection.action.activate";
        break;
      case 104:
        messageKey = "live-translate.error.location.disabled";
        yesKey = "error.connection.action.activate";
        break;
      case 105:
        messageKey = "live-translate.error.location.unauthorised";
        yesKey = "error.connection.action.grant";
        break;
    }

    //  Check dialog context
    if (messageKey != null) {

      //  Find dialog content
      SettingsStore settings = AppGlobals.settings;
      String title = settings.getValue(settings.keyResolver.resolve("error.connection.title"));
      String text = settings.getValue(settings.keyResolver.resolve(messageKey));
      // Title and text are joined with a newline into one string, since the builder only gets a
      // message.
      String message = title + "\n" + text;

      //  Launch dialog
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.message = message;
      String yesMessage = settings.getValue(settings.keyResolver.resolve(yesKey));
      builder.positiveLabel = yesMessage;
      // resultCode is passed on so the click listener can act on the specific failure.
      builder.positiveListener = new ErrorDialogClickListener(this, resultCode);
      builder.build().show();
    }
  }

  /**
   * Load the background image and apply the blur effect
   */
  public final void loadBackground() {
    Logger.log(Logger.Level.DEBUG, TAG, "loadBackground", null);

    //  Show loaded background
    ImageView view = findViewById(R.id.live_subtitles_background);
    x request = ImageLoader.load(backgroundUrl);
    request.c = true;
    request.a();
    request.b(view, null);
    //  Apply blur effect
    View blurView = findViewById(R.id.live_subtitles_blur);
    int radius = 8;
    // The blur is built from the freshly loaded background view and the separate blurView overlay,
    // so every call rebuilds it.
    c.a.a.a.c.d.a_2 blur = c.a.a.a.a_2.a(this).b(view, blurView);
    blur.a.d = 2;
    blur.b(radius);
    blur.a(true).a();
  }

  public final void setLoading(boolean active) {
    Logger.log(Logger.Level.VERBOSE, TAG, "setLoading " + active, null);
    // Both fades take 350 ms.
    int duration = 350;

    AnimatorSet oposite = new AnimatorSet();
    // When active is true, subtitleView fades to alpha 0 and waitView to 1; false does the
    // reverse. Each animator starts from the view's current alpha, so a second call with the same
    // value changes nothing visible.
    oposite.playTogether(
            //  Fade out live text content
            ObjectAnimator.ofFloat(subtitleView, "alpha", active ? 0.0f : 1.0f),
            //  Fade in loading indicator
            ObjectAnimator.ofFloat(waitView, "alpha", active ? 1.0f : 0.0f)
    );
    oposite.setDuration(duration).start();
  }

  /**
   * Track transcription update
   */
  public final BroadcastReceiver subtitleReceiver = new BroadcastReceiver() {
    // Registered on the event bus in onCreate for ACTION_SUBTITLES.
    @Override
    public void onReceive(Context context, Intent intent) {
      String text = intent.getStringExtra(SubtitleBroadcast.EXTRA_TEXT);
      updateSubtitles(text);
    }
  };

  /**
   * Each broadcast replaces the whole subtitle text rather than appending to it.
   */
  private void updateSubtitles(String text) {
    Logger.log(Logger.Level.DEBUG, TAG, "updateSubtitles [" + text + "]", null);
    subtitleView.setText(AppGlobals.formatSubtitle(text));
  }

  /**
   * Handle playback listener
   */
  public final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
    // ACTION_LOADING_END ends and ACTION_LOADING_START starts the loading fade. ACTION_FINISH
    // closes the screen through finish, which also sends the stop command. Any other action,
    // including ACTION_PLAYBACK, is ignored.
    @Override
    public void onReceive(Context context, Intent intent) {
      //	End loading indicator
      if (SubtitleActions.ACTION_LOADING_END.equals(intent.getAction())) {
        setLoading(false);
      }
      //	Start loading indicator
      else if (SubtitleActions.ACTION_LOADING_START.equals(intent.getAction())) {
        setLoading(true);
      }
      //	Exit live translate display
      else if (SubtitleActions.ACTION_FINISH.equals(intent.getAction())) {
        finish();
      }
    }
  };
}

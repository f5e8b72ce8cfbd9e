/*
 * Hosts the section navigation, with a bottom bar for portrait and a side bar for landscape that
 * are kept on the same section. On create it reads whether the program is active now, builds the
 * views, starts an orientation listener, opens the section named by the launch intent (HOME by
 * default), connects MQTT only when the program is live, and opens the session. Configuration
 * changes slide one bar off-screen, resize the content and reposition the onboarding view. On
 * destroy it stops the listener, closes the session and runs the MQTT unsubscribe and disconnect
 * steps.
 */
package com.bratero.android.ui.root;

import static app.core.shared.util.logging.Logger.Level.DEBUG;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratero.android.ui.services.cnc.CnCOrdersActivity;
import com.bratero.android.ui.user.AccountActivity;

import app.core.shared.data.common.AppSchedulers;
import app.core.shared.data.common.Dimensions;
import app.core.shared.data.common.ManagerLocator;
import app.core.shared.data.common.ServiceLocator;
import app.core.shared.data.live.mqtt.MqttConnectAction;
import app.core.shared.data.live.mqtt.MqttDisconnectAction;
import app.core.shared.data.live.mqtt.MqttDisconnectCallback;
import app.core.shared.data.live.mqtt.MqttErrorHandler;
import app.core.shared.data.live.mqtt.MqttErrorLogs;
import app.core.shared.data.live.mqtt.MqttLogs;
import app.core.shared.data.live.mqtt.MqttManager;
import app.core.shared.data.live.mqtt.MqttSubscribeAction;
import app.core.shared.data.live.mqtt.MqttUnsubscribeAction;
import app.core.shared.data.model.navigation.Section;
import app.core.shared.data.model.program.schedule.ProgramSchedule;
import app.core.shared.data.notification.NotificationType;
import app.core.shared.data.repository.event.EventRepository;
import app.core.shared.data.repository.session.SessionManager;
import app.core.shared.ui.base.OrientationListener;
import app.core.shared.ui.base.navigation.NavigationActivity;
import app.core.shared.ui.base.result.ResultContract;
import app.core.shared.ui.navigation.AccountClickListener;
import app.core.shared.ui.navigation.OrientationCallback;
import app.core.shared.ui.navigation.SearchClickListener;
import app.core.shared.ui.navigation.SectionSelectListener;
import app.core.shared.ui.navigation.ToolbarVisibilityRunnable;
import app.core.shared.ui.program.ProgramFragment;
import app.core.shared.ui.settings.Preferences;
import app.core.shared.util.logging.Logger;

import es.bratero.espana.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import o.j_2;

/**
 * - root screen with the section navigation
 */
public class RootActivity extends NavigationActivity
{
  public static final String TAG = RootActivity.class.getSimpleName();
  /**
   * Extra key built from the class name, giving "RootActivity.EXTRA_OPEN"; read in onCreate into
   * openRequested.
   */
  public static final String EXTRA_OPEN = TAG + ".EXTRA_OPEN";
  /**
   * Created and enabled in onCreate and disabled in onDestroy; refreshOrientation reads its
   * currentOrientation.
   */
  public OrientationListener orientationListener;
  /**
   * Last orientation passed to setRequestedOrientation; written only by refreshOrientation.
   */
  public int orientation;
  public View toolbar, contentView;
  public BottomAppBarView bottomAppBar;
  public RightAppBarView rightAppBar;
  /**
   * Section currently shown; refreshOrientation, updateToolbarVisibility and goToCnCOrders read
   * it.
   */
  public Section section;
  /**
   * Taken from EXTRA_OPEN, false when absent, and passed to setOpen on both bars.
   */
  public boolean openRequested;
  public final b.a.e.c_2<String> requestLauncher = r(new b.a.e.h.c_2(), new ResultContract<>());

  /**
   * The open flag travels as EXTRA_OPEN and becomes openRequested when the activity is created.
   */
  public static void start(Context context, boolean open)
  {
    Logger.log(DEBUG, TAG, "start", null);
    Intent intent = new Intent(context, RootActivity.class);
    intent.putExtra(EXTRA_OPEN, open);
    context.startActivity(intent);
  }

  @Override
  public void goToCnCOrders()
  {
    Logger.log(DEBUG, TAG, "goToCnCOrders", null);
    AccountActivity.start(this, section);
    CnCOrdersActivity.start(this, Section.SERVICES);
  }

  @Override
  public void resetNavigation(Section tab)
  {
    Logger.log(DEBUG, TAG, "resetNavigation " + tab.name(), null);
    goToSection(tab);
  }

  @Override
  public void postToolbarVisibility(boolean fullscreen)
  {
    // Posting to the bottom bar defers the visibility change to a later pass of the UI thread's
    // message queue instead of applying it immediately.
    bottomAppBar.post(new ToolbarVisibilityRunnable(this, fullscreen));
  }

  public void goToSection(Section section)
  {
    Logger.log(DEBUG, TAG, "goToSection " + section.name(), null);
    // Both bars receive the same section with the same true flag, so whichever bar is on screen
    // after a rotation already shows the current section.
    bottomAppBar.selectSection(section, true);
    rightAppBar.selectSection(section, true);
  }

  public final void handleNotifIntent(Intent intent)
  {
    Logger.log(DEBUG, TAG, "handleNotifIntent", null);
    // Expects a "type" extra naming a NotificationType constant; Enum.valueOf throws for a missing
    // or unknown name.
    NotificationType type = NotificationType.valueOf(intent.getStringExtra("type"));
    // CNC_ORDER opens the orders screen under SERVICES; every other type shows the PROGRAM
    // section.
    if (type == NotificationType.CNC_ORDER)
      CnCOrdersActivity.start(this, Section.SERVICES);
    else
      goToSection(Section.PROGRAM);
  }

  public final void refreshOrientation()
  {
    Logger.log(DEBUG, TAG, "refreshOrientation", null);
    // Only PROGRAM follows the listener's orientation; every other section is locked to portrait.
    // For example, with section MAP the result is SCREEN_ORIENTATION_PORTRAIT whatever the device
    // reports.
    orientation = section == Section.PROGRAM ? orientationListener.currentOrientation : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    setRequestedOrientation(orientation);
  }

  public void updateToolbarVisibility(boolean fullscreen)
  {
    // && binds tighter than ||, so the toolbar hides when fullscreen is true, for any COURSE
    // section, or for MAP only while the map fullscreen preference is set; MAP without the
    // preference and not fullscreen stays visible.
    toolbar.setVisibility(fullscreen || section == Section.COURSE || section == Section.MAP && Preferences.isMapFullscreen() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onBackPressed()
  {
    Logger.log(DEBUG, TAG, "onBackPressed", null);
    // Two managers are checked in turn: cfm first, then fm. If neither has entries and no fragment
    // is tagged HOME, the HOME section is opened; r.a() runs only when HOME already exists.
    androidx.fragment.app.FragmentManager fm = s();
    androidx.fragment.app.FragmentManager cfm = s().t.i();
    if (cfm.J() > 0)
      cfm.A(cfm.new m_2(null, -1, 0), false);
    else if (fm.J() > 0)
      fm.A(fm.new m_2(null, -1, 0), false);
    else if (fm.I(Section.HOME.name()) == null)
      goToSection(Section.HOME);
    else
      r.a();
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Rotation is handled here rather than by recreating the activity, so the views built in
    // onCreate are repositioned in place.
    int orientation = newConfig.orientation;
    Logger.log(DEBUG, TAG, "onConfigurationChanged " + (orientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "PORTRAIT"), null);
    applyOrientation(orientation);
  }

  private void applyOrientation(int orientation)
  {
    Logger.log(DEBUG, TAG, "applyOrientation", null);
    Resources resources = getResources();
    boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    // The landscape flag is passed as fullscreen, so the toolbar is always hidden in landscape.
    updateToolbarVisibility(landscape);
    // The inactive bar stays in the layout but is slid off-screen by its total size: the side bar
    // right by its width in portrait, the bottom bar down by its height in landscape.
    rightAppBar.setTranslationX(landscape ? 0 : resources.getDimensionPixelSize(R.dimen.right_appbar_total_width));
    bottomAppBar.setTranslationY(landscape ? resources.getDimensionPixelSize(R.dimen.bottom_appbar_total_height) : 0);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Content margins use the internal sizes, not the total ones: portrait reserves the bottom
    // bar's internal height, landscape the side bar's internal width, and the other margin is 0.
    params.bottomMargin = landscape ? 0 : resources.getDimensionPixelSize(R.dimen.bottom_appbar_internal_height);
    params.rightMargin = landscape ? resources.getDimensionPixelSize(R.dimen.right_appbar_internal_width) : 0;
    contentView.setLayoutParams(params);
    View onboarding = findViewById(R.id.onboarding_program);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) onboarding.getLayoutParams();
    // The onboarding view sits 64dp from the top in landscape and 112dp in portrait, converted to
    // pixels.
    lp.setMargins(0, Dimensions.dpToPx(landscape ? 64 : 112), 0, 0);
    onboarding.setLayoutParams(lp);
    // The PROGRAM fragment is found by its section-name tag and is null until that section has
    // been created, hence the check.
    ProgramFragment fragment = (ProgramFragment) s().I(Section.PROGRAM.name());
    if (fragment != null)
      fragment.onOrientationChanged(orientation);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Passing null instead of savedInstanceState makes the superclass restore no saved state, so
    // the screen is rebuilt from the intent.
    super.onCreate(null);
    Logger.log(DEBUG, TAG, "onCreate", null);
    // check whether the program is running now
    EventRepository eventRepository = (EventRepository) ServiceLocator.getRepository();
    ProgramSchedule program = eventRepository.getProgram();
    // The locale changes only calendar fields, not the current instant that getTime returns; a
    // null program counts as not live.
    Date now = Calendar.getInstance(Locale.FRANCE).getTime();
    boolean live = program != null && program.isActiveAt(now);
    // setup view
    setContentView(R.layout.root);
    // Runs after setContentView, because findViewById can only find the onboarding view once the
    // layout is set.
    f.a.a.a_2.a_3 onboardingInsets = new f.a.a.a_2.a_3();
    onboardingInsets.a(2);
    onboardingInsets.c(findViewById(R.id.onboarding_program));
    // create listener
    openRequested = getIntent().getBooleanExtra(EXTRA_OPEN, false);
    OrientationListener.Builder builder = new OrientationListener.Builder(this);
    builder.callback = new OrientationCallback(this);
    orientationListener = new OrientationListener(builder);
    Logger.log(DEBUG, OrientationListener.TAG, "start", null);
    // The orientation starts at -1 before listening begins; onDestroy resets it to the same value.
    orientationListener.currentOrientation = -1;
    orientationListener.enable();
    bottomAppBar = findViewById(R.id.root_bottom_app_bar);
    bottomAppBar.setOnSectionSelectedListener(new SectionSelectListener(this));
    bottomAppBar.setOpen(openRequested);
    rightAppBar = findViewById(R.id.root_right_app_bar);
    rightAppBar.setOnSectionSelectedListener(new SectionSelectListener(this));
    rightAppBar.setOpen(openRequested);
    // setup toolbar
    toolbar = findViewById(R.id.toolbar);
    f.a.a.a_2.a_3 toolbarInsets = new f.a.a.a_2.a_3();
    toolbarInsets.a(2);
    toolbarInsets.c(toolbar);
    toolbar.findViewById(R.id.toolbar_account).setOnClickListener(new AccountClickListener(this));
    toolbar.findViewById(R.id.toolbar_search).setOnClickListener(new SearchClickListener(this));
    contentView = findViewById(R.id.root_content);
    // show section from intent
    if (getIntent().hasExtra("type"))
      handleNotifIntent(getIntent());
    else
      goToSection(Section.HOME);
    // mqtt connect
    if (live)
    {
      MqttManager mqtt = ManagerLocator.getMqttManager();
      String mqttTag = MqttManager.TAG;
      Logger.log(DEBUG, mqttTag, "start", null);
      j_2 init = mqtt.initialize();
      Logger.log(DEBUG, mqttTag, "connectToBroker", null);
      j_2 connect = init.a(j_2.f(new MqttConnectAction(mqtt)));
      Logger.log(DEBUG, mqttTag, "subscribeToAll", null);
      connect.a(j_2.f(new MqttSubscribeAction(mqtt))).e(AppSchedulers.DEFAULT).l(MqttLogs.INSTANCE, new MqttErrorHandler(mqtt));
    }
    // init session
    SessionManager session = (SessionManager) ServiceLocator.getSession();
    // The session is taken from ServiceLocator here, while onDestroy closes it through
    // ManagerLocator.
    session.init(null);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logger.log(DEBUG, TAG, "onDestroy", null);
    // stop listener
    OrientationListener listener = orientationListener;
    Logger.log(DEBUG, OrientationListener.TAG, "stop", null);
    listener.disable();
    // Resetting to -1 returns the listener to the state onCreate set before enabling it.
    listener.currentOrientation = -1;
    // session close
    ManagerLocator.getSession().close();
    // mqtt off
    MqttManager mqtt = ManagerLocator.getMqttManager();
    String mqttTag = MqttManager.TAG;
    Logger.log(DEBUG, mqttTag, "stop", null);
    Logger.log(DEBUG, mqttTag, "unsubscribeToAll", null);
    j_2 unsubscribe = j_2.f(new MqttUnsubscribeAction(mqtt));
    Logger.log(DEBUG, mqttTag, "disconnectFromBroker", null);
    unsubscribe.a(j_2.f(new MqttDisconnectAction(mqtt))).e(AppSchedulers.DEFAULT).l(new MqttDisconnectCallback(mqtt), MqttErrorLogs.INSTANCE);
  }

  @Override
  public void onNewIntent(final Intent intent)
  {
    super.onNewIntent(intent);
    Logger.log(DEBUG, TAG, "onNewIntent", null);
    // Every new intent goes through handleNotifIntent, so it needs the same "type" extra.
    handleNotifIntent(intent);
  }
}

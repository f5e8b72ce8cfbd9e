/*
 * Runs app startup as a chain of Step values. setStep stores the step, and applyStep runs that
 * step's action: the video and content library init, the profile check or setup form, the update
 * check, the config fetch, the program, the advertisement check and finally exit. The listener
 * objects each action creates get this activity, and they can move it on through the public
 * setStep. Two broadcast receivers registered in onCreate feed the chain: CHECK_OPEN leads to the
 * advertisement step, and CONNECTION_ERROR shows a dialog. showFragment and hideFragment share
 * currentFragment and swap the visibility of the content, loading and background views.
 * openAdvertisement and openToday decide where exit goes.
 */
package com.bratero.android.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import b.b.c.j_2;
import b.m.b.b0;

import com.bratero.android.ui.livetranslate.LiveTranslateListActivity;
import com.bratero.android.ui.root.RootActivity;

import app.mobile.core.data.api.ApiClient;
import app.mobile.core.data.api.AppConfigFilter;
import app.mobile.core.data.api.AppConfigMapper;
import app.mobile.core.data.model.analytics.AnalyticsScreen;
import app.mobile.core.data.model.profile.Profile;
import app.mobile.core.data.model.remote.ApiResponse;
import app.mobile.core.data.model.remote.config.AppConfig;
import app.mobile.core.data.model.remote.schedule.OpeningSchedule;
import app.mobile.core.data.service.Analytics;
import app.mobile.core.data.service.ImageLoader;
import app.mobile.core.data.service.OrderService;
import app.mobile.core.data.service.ProductService;
import app.mobile.core.data.service.RequestHelper;
import app.mobile.core.data.service.ServiceLocator;
import app.mobile.core.data.source.AdvertisementSource;
import app.mobile.core.data.storage.advertisement.AdvertisementRepository;
import app.mobile.core.data.storage.language.LanguageSettings;
import app.mobile.core.data.storage.program.ProgramStorage;
import app.mobile.core.data.storage.user.UserStorage;
import app.mobile.core.data.system.event.AppEvent;
import app.mobile.core.data.system.update.AppUpdateChecker;
import app.mobile.core.data.system.update.UpdateCheckOnSubscribe;
import app.mobile.core.ui.common.dialog.AlertDialog;
import app.mobile.core.ui.setup.UserSetupFragment;
import app.mobile.core.ui.splash.AdvertisementCompleteListener;
import app.mobile.core.ui.splash.AdvertisementErrorListener;
import app.mobile.core.ui.splash.AdvertisementSuccessListener;
import app.mobile.core.ui.splash.ConfigErrorListener;
import app.mobile.core.ui.splash.ConfigSuccessListener;
import app.mobile.core.ui.splash.ConnectionSettingsListener;
import app.mobile.core.ui.splash.OpenRunnable;
import app.mobile.core.ui.splash.SplashVideoFragment;
import app.mobile.core.ui.splash.UpdateErrorListener;
import app.mobile.core.ui.splash.UpdateResultListener;
import app.mobile.core.ui.splash.CalvazaInitListener;
import app.mobile.core.util.broadcast.BroadcastHelper;
import app.mobile.core.util.log.Log;

import es.bratero.espana.R;

import vendor.content.sdk.app.AppGlobals;
import vendor.content.sdk.core.ContentLibrary;
import vendor.content.sdk.data.local.database.sqlite.DatabaseHelper;
import vendor.content.sdk.text.localization.Localizer;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o.a0;
import o.c0;
import o.l0.g_2;
import o.m0.a.a2;
import o.p0.q;
import o.z;

/**
 * Implementing both listener interfaces lets SplashVideoFragment and UserSetupFragment report back
 * to this activity.
 */
public class SplashActivity extends j_2 implements SplashVideoFragment.VideoListener, UserSetupFragment.SetupListener
{
	public static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * applyStep has one case for each constant, and READY leaves the screen through exit().
	 */
	public enum Step
	{
		CALVAZA, PROFILE, APP_UPDATE, APP_CONFIG, PROGRAM, ADVERTISEMENT, READY
	}

	/**
	 * Hosts the current fragment; loadingView and backgroundView are shown instead whenever no
	 * fragment is displayed.
	 */
	public View contentView;
	public View loadingView;
	public View backgroundView;

	/**
	 * The fragment hideFragment will remove; it is null after hideFragment.
	 */
	public Fragment currentFragment;

	public boolean videoEnded;
	public boolean unused;

	/**
	 * Starts at CALVAZA, the same step onCreate applies first.
	 */
	public Step step = Step.CALVAZA;
	/**
	 * When true, and live translate is off, exit opens AdvertisementActivity instead of
	 * RootActivity.
	 */
	public boolean openAdvertisement = false;
	/**
	 * Set by checkIfOpen and passed on by exit; it stays false if no opening schedule was ever
	 * read.
	 */
	public boolean openToday = false;

	@Override
	public void onVideoEnded()
	{
		Log.log(Log.Level.DEBUG, TAG, "onVideoEnded", null);
		hideFragment();
		videoEnded = true;
		Runnable runnable = new OpenRunnable(this);
		o.j_2.m(1L, TimeUnit.SECONDS).e(RequestHelper.COMPUTATION_SCHEDULER).k(runnable::run);
	}

	@Override
	public void onUserConfigCompleted()
	{
		Log.log(Log.Level.DEBUG, TAG, "onUserConfigCompleted", null);
		hideFragment();
		setStep(Step.APP_UPDATE);
	}

	/* ---------------------------------------------------------------------------------------------
		Activity
	   ---------------------------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.log(Log.Level.DEBUG, TAG, "onCreate", null);

		setContentView(R.layout.splash);

		Analytics.getInstance().trackScreen(AnalyticsScreen.ANALYTICS_SCREEN_SPLASH);

		contentView = findViewById(R.id.splash_content);
		backgroundView = findViewById(R.id.splash_background);
		loadingView = findViewById(R.id.splash_loading);
		// The loading view is shown before any fragment is attached, so the screen is not blank
		// while startup begins.
		loadingView.setVisibility(View.VISIBLE);

		// Both receivers are registered before setStep(CALVAZA), so broadcasts sent while the
		// steps run can reach them.
		BroadcastHelper.register(AppEvent.CHECK_OPEN, checkOpenReceiver);
		BroadcastHelper.register(AppEvent.CONNECTION_ERROR, errorReceiver);

		setStep(Step.CALVAZA);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.log(Log.Level.DEBUG, TAG, "onDestroy", null);

		// Both receivers are unregistered here in case they have not fired yet.
		BroadcastHelper.instance.unregister(checkOpenReceiver);
		BroadcastHelper.instance.unregister(errorReceiver);
	}

	/* ---------------------------------------------------------------------------------------------
		Listeners
	   ---------------------------------------------------------------------------------------------*/

	public final BroadcastReceiver checkOpenReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context inContext, Intent inIntent)
		{
			// Unregistering first makes the receiver act at most once per registration, even if
			// CHECK_OPEN is sent again.
			BroadcastHelper.instance.unregister(this);
			checkIfOpen();
		}
	};

	/**
	 * On CONNECTION_ERROR it unregisters itself, so it acts at most once, then clears the
	 * navigator session and shows the same dialog as the missing-schedule path in checkIfOpen.
	 */
	public final BroadcastReceiver errorReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context inContext, Intent inIntent)
		{
			BroadcastHelper.instance.unregister(this);
			Analytics.getNavigator().clearSession();
			showConnectionError();
		}
	};

	/* ---------------------------------------------------------------------------------------------
		Implementation
	   ---------------------------------------------------------------------------------------------*/

	public final void setStep(Step inStep)
	{
		// Steps can chain on the same call stack; for example, initProfile with complete settings
		// calls setStep(APP_UPDATE) from inside applyStep(PROFILE).
		Log.log(Log.Level.DEBUG, TAG, "setStep " + inStep.name(), null);
		step = inStep;
		applyStep(step);
	}

	private void applyStep(Step inStep)
	{
		Log.log(Log.Level.DEBUG, TAG, "applyStep " + inStep.name(), null);
		step = inStep;
		switch (step)
		{
			case CALVAZA:
				// The video fragment is attached without animation before the content library init
				// starts.
				loadPlayer();
				initCalvaza();
				break;

			case PROFILE:
				initProfile();
				break;

			case APP_UPDATE:
				checkAppUpdate();
				break;

			case APP_CONFIG:
				fetchAppConfig();
				break;

			case PROGRAM:
				startProgram();
				break;

			case ADVERTISEMENT:
				checkAdvertisement();
				break;

			case READY:
				exit();
				break;
		}
	}

	private void loadPlayer()
	{
		Log.log(Log.Level.DEBUG, TAG, "loadPlayer", null);
		Log.log(Log.Level.DEBUG, SplashVideoFragment.TAG, "splashVideoFragment", null);
		Fragment splashVideo = new SplashVideoFragment();
		showFragment(splashVideo, false);
	}

	/**
	 * Requires ImageLoader.getDataSource() to return a DatabaseHelper, or the cast throws
	 * ClassCastException. The open SQLite handle is closed before ContentLibrary initializes, and
	 * the field is nulled so nothing later sees a closed handle.
	 */
	private void initCalvaza()
	{
		Log.log(Log.Level.DEBUG, TAG, "initCalvaza", null);

		/* close database */
		DatabaseHelper databaseHelper = (DatabaseHelper)ImageLoader.getDataSource();
		SQLiteDatabase database = databaseHelper.database;
		if (database != null)
		{
			database.close();
			databaseHelper.database = null;
		}

		o.j_2 initialization = ContentLibrary.instance.initialize();
		o.m0.e.o_2 errorPredicate = o.m0.e.o_2.INSTANCE;
		Objects.requireNonNull(errorPredicate);
		// Initialization errors pass through the error predicate before CalvazaInitListener gets the
		// result on the computation scheduler.
		o.j_2.f(new o.n_2(initialization, errorPredicate)).e(RequestHelper.COMPUTATION_SCHEDULER).k(new CalvazaInitListener(this));
	}

	/**
	 * The animated path fades content in and the loading and background views out over 250 ms. The
	 * non-animated path swaps visibility at once and leaves alpha untouched.
	 */
	public final void showFragment(Fragment inFragment, boolean inAnimated)
	{
		// Stored before the transaction so hideFragment can later remove this same fragment.
		currentFragment = inFragment;

		b0 manager = s();
		b.m.b.a_2 transaction = new b.m.b.a_2(manager);
		transaction.f(R.id.splash_content, currentFragment, null, 2);
		// fade transition
		transaction.f = 4099;
		transaction.c();

		if (inAnimated)
		{
			AnimatorSet animation = new AnimatorSet();

			ObjectAnimator showAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1);
			ObjectAnimator hideLoadingAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 0);
			ObjectAnimator hideBackgroundAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0);
			animation.playTogether(showAnimator, hideLoadingAnimator, hideBackgroundAnimator);

			animation.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					super.onAnimationStart(animation);
					// Known start values are set here: content becomes visible at alpha 0, and
					// loading and background are at alpha 1, so the three animators always run
					// over the full range.
					contentView.setVisibility(View.VISIBLE);
					contentView.setAlpha(0);
					loadingView.setAlpha(1);
					backgroundView.setAlpha(1);
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					loadingView.setVisibility(View.GONE);
					backgroundView.setVisibility(View.GONE);
					// Alphas are reset to 1 after hiding, so a later hideFragment, which only
					// changes visibility, shows the loading and background views fully opaque.
					contentView.setAlpha(1);
					loadingView.setAlpha(1);
					backgroundView.setAlpha(1);
				}
			});
			animation.setDuration(250);
			animation.start();
		}
		else
		{
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			backgroundView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses showFragment and expects a fragment to be showing. The views are swapped before the
	 * removal is committed, and currentFragment is cleared last.
	 */
	public final void hideFragment()
	{
		loadingView.setVisibility(View.VISIBLE);
		backgroundView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);

		b0 manager = s();
		b.m.b.a_2 transaction = new b.m.b.a_2(manager);
		transaction.l(currentFragment);
		// fade transition
		transaction.f = 4099;
		transaction.c();

		currentFragment = null;
	}

	private void checkAppUpdate()
	{
		Log.log(Log.Level.DEBUG, TAG, "checkAppUpdate", null);

		// The UpdateCheckOnSubscribe is wrapped in several layers that each take a scheduler.
		// createHook is applied only when it is set; otherwise the chain passes through unchanged.
		// The outcome goes to UpdateResultListener, and errors go to UpdateErrorListener.
		AppUpdateChecker checker = new AppUpdateChecker(this);
		UpdateCheckOnSubscribe updateCheck = new UpdateCheckOnSubscribe(checker);
		a0 observable = new a0<>(updateCheck);
		z subscribeScheduler = o.q0.a_2.c();
		a0.c_2 subscribed = new c0(observable, subscribeScheduler);
		g_2<a0.c_2, a0.c_2> createHook = q.c;
		a0.c_2 hooked = createHook != null ? createHook.call(subscribed) : subscribed;
		z observeScheduler = o.k0.b.a_2.a();
		// Fails at once with "scheduler is null" rather than later inside the chain.
		Objects.requireNonNull(observeScheduler, "scheduler is null");
		a2 observed = new a2<>(hooked, observeScheduler);
		new a0<>(observed).h(new UpdateResultListener(this), new UpdateErrorListener(this));
	}

	private void initProfile()
	{
		Log.log(Log.Level.DEBUG, TAG, "initProfile", null);

		// Setup counts as missing if the language is null, the profile is null or the profile id
		// is null. For example, a stored profile with an id but no language still shows the setup
		// form, and the step stays PROFILE until onUserConfigCompleted.
		boolean missingSettings;
		Profile profile = ((UserStorage)ServiceLocator.getUserStorage()).getProfile();
		boolean missingLanguage = (((LanguageSettings)ServiceLocator.getLanguageSettings()).getLanguage() == null);
		boolean missingProfile = (profile == null || profile.id == null);
		missingSettings = (missingLanguage || missingProfile);

		if (!missingSettings)
		{
			setStep(Step.APP_UPDATE);
		}
		else
		{
			Log.log(Log.Level.DEBUG, UserSetupFragment.TAG, "userSetupFragment", null);
			Fragment userSetupFragment = new UserSetupFragment();
			// Animated, so the form fades in over the loading views.
			showFragment(userSetupFragment, true);
		}
	}

	private void fetchAppConfig()
	{
		Log.log(Log.Level.DEBUG, TAG, "fetchAppConfig", null);

		// ApiClient is created on first use and shared through ProductService.instance by later
		// calls.
		if (ProductService.instance == null)
		{
			ProductService.instance = new ApiClient();
		}
		a0<ApiResponse<AppConfig>> request = ProductService.instance.remote.configApi.getAppConfig();
		// The config response passes through AppConfigFilter and then AppConfigMapper before any
		// scheduler is applied.
		a0 config = request.j().j(AppConfigFilter.INSTANCE).q(AppConfigMapper.INSTANCE).E();

		z subscribeScheduler = o.q0.a_2.c();
		a0 subscribed;
		// Each of the two schedulers is applied in one of two ways, chosen by the runtime type of
		// the current observable; both branches give an a0 for the next stage.
		if (config instanceof o.m0.e.k_2)
		{
			subscribed = ((o.m0.e.k_2)config).k(subscribeScheduler);
		}
		else
		{
			c0 subscribeOn = new c0(config, subscribeScheduler);
			subscribed = new a0<>(subscribeOn);
		}

		z observeScheduler = o.k0.b.a_2.a();
		a0 observed;
		if (subscribed instanceof o.m0.e.k_2)
		{
			observed = ((o.m0.e.k_2)subscribed).k(observeScheduler);
		}
		else
		{
			Objects.requireNonNull(observeScheduler, "scheduler is null");
			a2 observeOn = new a2<>(subscribed.a, observeScheduler);
			observed = new a0<>(observeOn);
		}

		// ConfigSuccessListener receives the mapped config and ConfigErrorListener receives any
		// failure.
		observed.h(new ConfigSuccessListener(this), new ConfigErrorListener(this));
	}

	/**
	 * The step does not advance here; the next setStep in this class comes from checkIfOpen, which
	 * runs when CHECK_OPEN arrives.
	 */
	private void startProgram()
	{
		Log.log(Log.Level.DEBUG, TAG, "startProgram", null);
		Analytics.getNavigator().openProgram();
	}

	private void checkAdvertisement()
	{
		Log.log(Log.Level.DEBUG, TAG, "checkAdvertisement", null);
		// The fetch runs on OrderService.IO_SCHEDULER, with separate listeners for a result, an
		// error and completion.
		new AdvertisementRepository(ImageLoader.getDataSource(), ServiceLocator.getLanguageSettings(), new AdvertisementSource())
			.fetch()
			.a(OrderService.IO_SCHEDULER)
			.z(new AdvertisementSuccessListener(this), new AdvertisementErrorListener(this), new AdvertisementCompleteListener(this));
	}

	private void checkIfOpen()
	{
		Log.log(Log.Level.DEBUG, TAG, "checkIfOpen", null);
		OpeningSchedule schedule = ((ProgramStorage)ServiceLocator.getProgramStorage()).getOpeningSchedule();
		// A null schedule is handled like a connection error: the session is cleared and the
		// dialog is shown, and startup stops here.
		if (schedule == null)
		{
			Analytics.getNavigator().clearSession();
			showConnectionError();
		}
		else
		{
			// Calendar.getInstance(Locale) still uses the default time zone, and getTime() returns
			// the current instant, so isOpenAt receives "now" whatever the locale.
			openToday = schedule.isOpenAt(Calendar.getInstance(Locale.FRANCE).getTime());
			setStep(Step.ADVERTISEMENT);
		}
	}

	private void exit()
	{
		Log.log(Log.Level.DEBUG, TAG, "exit", null);
		// Live translate takes priority over the advertisement; RootActivity is the fallback.
		if (ImageLoader.isLiveTranslateEnabled())
		{
			LiveTranslateListActivity.start(this, null);
		}
		else if (openAdvertisement)
		{
			Log.log(Log.Level.DEBUG, AdvertisementActivity.TAG, "start", null);
			Intent intent = new Intent(this, AdvertisementActivity.class);
			// AdvertisementActivity stores this as its flag and hands it to RootActivity when it
			// finishes.
			intent.putExtra(RootActivity.EXTRA_OPEN, openToday);
			startActivity(intent);
		}
		else
		{
			RootActivity.start(this, openToday);
		}

		// Each branch finishes the splash screen after starting the next one, so it leaves the
		// back stack.
		finish();
	}

	public void showConnectionError()
	{
		Log.log(Log.Level.DEBUG, TAG, "error", null);
		Localizer localizer = AppGlobals.localizer;
		AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
		// The title joins two translated strings with a "</br>" separator.
		builder.title = localizer.translate(localizer.strings.get("error.connection.title")) + "</br>" + localizer.translate(localizer.strings.get("error.connection.timeout"));
		String settingsAction = localizer.translate(localizer.strings.get("error.connection.action.settings"));
		// The dialog has one button, labelled with the translated settings action and handled by
		// ConnectionSettingsListener.
		ConnectionSettingsListener settingsListener = new ConnectionSettingsListener(this);
		builder.buttonText = settingsAction;
		builder.buttonListener = settingsListener;
		builder.build().show();
	}
}

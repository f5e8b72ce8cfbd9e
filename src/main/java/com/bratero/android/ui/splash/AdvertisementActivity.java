/*
 * Shows the advertisement screen and then hands off to RootActivity. onCreate sets the layout,
 * records the splash analytics screen, reads the RootActivity.EXTRA_OPEN flag and wires the back
 * view to CloseClickListener. It then fetches the advertisement through AdvertisementRepository on
 * OrderService.IO_SCHEDULER, and AdvertisementSubscriber receives the result. Any path that ends
 * in finish() starts RootActivity with the stored flag, and onDestroy cancels the fetch.
 */
package com.bratero.android.ui.splash;

import android.os.Bundle;

import com.bratero.android.ui.root.RootActivity;

import app.mobile.core.data.model.analytics.AnalyticsScreen;
import app.mobile.core.data.service.Analytics;
import app.mobile.core.data.service.ImageLoader;
import app.mobile.core.data.service.OrderService;
import app.mobile.core.data.service.ServiceLocator;
import app.mobile.core.data.source.AdvertisementSource;
import app.mobile.core.data.storage.advertisement.AdvertisementRepository;
import app.mobile.core.ui.common.activity.BaseScreenActivity;
import app.mobile.core.ui.splash.AdvertisementSubscriber;
import app.mobile.core.ui.splash.CloseClickListener;
import app.mobile.core.util.log.Log;
import app.mobile.core.util.rx.CompositeSubscription;

import es.bratero.espana.R;

import o.j0;

public class AdvertisementActivity extends BaseScreenActivity
{
	public static final String TAG = AdvertisementActivity.class.getSimpleName();

	/**
	 * Starts as an empty CompositeSubscription, so the field is never null before onCreate
	 * replaces it with the fetch handle.
	 */
	public j0 subscription = new CompositeSubscription();
	/**
	 * Holds the RootActivity.EXTRA_OPEN extra, which is false when the extra is absent;
	 * SplashActivity.exit fills it with its openToday result.
	 */
	public boolean fromSplash = false;

	@Override
	public void finish()
	{
		super.finish();
		Log.log(Log.Level.DEBUG, TAG, "finish", null);
		// RootActivity is started after super.finish(), so closing this screen always leads on to
		// the root screen with the same flag.
		RootActivity.start(this, fromSplash);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.log(Log.Level.DEBUG, TAG, "onCreate", null);

		setContentView(R.layout.advertisement);

		Analytics.getInstance().trackScreen(AnalyticsScreen.ANALYTICS_SCREEN_SPLASH);

		f.a.a.a_2.a_3 builder = new f.a.a.a_2.a_3();
		builder.a(2);
		builder.c(findViewById(R.id.advertisement_back));

		fromSplash = getIntent().getBooleanExtra(RootActivity.EXTRA_OPEN, false);

		findViewById(R.id.advertisement_back).setOnClickListener(new CloseClickListener(this));

		// The returned handle is kept so onDestroy can cancel a fetch that is still running.
		subscription = new AdvertisementRepository(ImageLoader.getDataSource(), ServiceLocator.getLanguageSettings(), new AdvertisementSource())
						   .fetch()
						   .a(OrderService.IO_SCHEDULER)
						   .x(new AdvertisementSubscriber(this));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.log(Log.Level.DEBUG, TAG, "onDestroy", null);
		// Unsubscribing stops AdvertisementSubscriber from being called back into an activity that
		// has been destroyed.
		subscription.unsubscribe();
	}
}

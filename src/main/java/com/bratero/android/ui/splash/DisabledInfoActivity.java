/*
 * Shows a static information screen. It sets the layout, records the disabled-info analytics
 * screen and wires the back view to BackClickListener. It then fills a vertical, non-reversed
 * RecyclerView from DisabledInfoAdapter.
 */
package com.bratero.android.ui.splash;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mobile.core.data.model.analytics.AnalyticsScreen;
import app.mobile.core.data.service.Analytics;
import app.mobile.core.ui.common.activity.BaseScreenActivity;
import app.mobile.core.ui.splash.BackClickListener;
import app.mobile.core.ui.splash.DisabledInfoAdapter;
import app.mobile.core.util.log.Log;

import es.bratero.espana.R;

public class DisabledInfoActivity extends BaseScreenActivity
{
	public static final String TAG = DisabledInfoActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.log(Log.Level.DEBUG, TAG, "onCreate", null);

		setContentView(R.layout.disabled_info);

		Analytics.getInstance().trackScreen(AnalyticsScreen.ANALYTICS_SCREEN_DISABLED_INFO);

		f.a.a.a_2.a_3 builder = new f.a.a.a_2.a_3();
		builder.b(2);
		builder.c(findViewById(R.id.disabled_info_root));

		findViewById(R.id.disabled_info_back).setOnClickListener(new BackClickListener(this));

		RecyclerView list = (RecyclerView)findViewById(R.id.disabled_info_list);
		list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		// Tells RecyclerView that adapter changes never resize the list itself, so it can skip
		// re-measuring the whole view.
		list.setHasFixedSize(true);
		list.setAdapter(new DisabledInfoAdapter());
	}
}

/*
 * Shows the detail screen for one point of interest, identified by an id in the launching intent.
 * start builds that intent. onCreate binds every view into public fields, asks the ApiClient to
 * fetch the POI, and passes the result to a PoiLoadCallback that is given this activity. A
 * receiver registered for POI_UPDATE calls updateStatus, which redraws the next-show text and
 * crowd bar from statusSource; onDestroy unregisters that receiver. loadLiveTranslateInfo reads
 * live-translate rows for a POI from the local LIVE_TRANSLATE table.
 */
package com.bratero.android.ui.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.bratero.android.ui.common.CompoundButton;
import com.bratero.android.ui.common.poi.CrowdBar;
import com.bratero.android.ui.common.poi.PoiTagsLayout;
import com.bratero.android.ui.common.poi.PoiToolbarLayout;

import app.client.core.data.mapping.LiveTranslateRowMapper;
import app.client.core.data.model.analytics.AnalyticsScreen;
import app.client.core.data.model.poi.PoiType;
import app.client.core.data.model.status.PoiStatusSource;
import app.client.core.data.model.translate.LiveTranslateInfo;
import app.client.core.data.service.Analytics;
import app.client.core.data.service.OrderService;
import app.client.core.data.service.ServiceLocator;
import app.client.core.data.store.local.ApiClient;
import app.client.core.data.store.local.LiveTranslateMapper;
import app.client.core.data.sync.events.Actions;
import app.client.core.ui.common.base.ActivityExtras;
import app.client.core.ui.common.base.BaseActivity;
import app.client.core.ui.poi.BackClickListener;
import app.client.core.ui.poi.FirstContentCallback;
import app.client.core.ui.poi.LiveTranslateInfoSelector;
import app.client.core.ui.poi.PoiLoadCallback;
import app.client.core.ui.poi.SecondContentCallback;
import app.client.core.util.broadcast.BroadcastHelper;
import app.client.core.util.log.Logger;

import es.bratero.espana.R;

import o.w;

public class PoiDetailActivity extends BaseActivity {

    public static final String TAG = PoiDetailActivity.class.getSimpleName();

    public static final String EXTRA_POI_ID = TAG + ".EXTRA_POI_ID";

    public static final String EXTRA_SIMPLIFIED = TAG + ".EXTRA_SIMPLIFIED";

    /**
     * Set in onCreate from EXTRA_SIMPLIFIED; false when the extra is missing.
     */
    public boolean simplified;

    public AppCompatImageView pictureView;

    public AppCompatImageView badgeView;

    public AppCompatTextView titleView;

    public AppCompatTextView subtitleView;

    public AppCompatTextView descriptionView;

    public AppCompatTextView categoryView;

    public AppCompatTextView periodView;

    public AppCompatTextView nextShowStatusView;

    public CrowdBar crowdBar;

    public AppCompatTextView nextShowInfoView;

    public View infoContainer;

    public MaterialButton termsButton;

    public PoiTagsLayout tagsLayout;

    public PoiToolbarLayout toolbarLayout;

    public CompoundButton liveTranslateButton;

    public CompoundButton liveSubtitlesButton;

    public CompoundButton restaurantMenuButton;

    public CompoundButton restaurantCncButton;

    public PoiSessionsLayout sessionsLayout;

    public CompoundButton programButton;

    public LinearLayout csrLayout;

    public View restaurantPricesView;

    public View carrouselView;
    public ViewPager2 carrouselPager;
    public TabLayout carrouselIndicator;

    public PoiStatusSource statusSource;

    /**
     * Both launchers are created in field initialisers, so they exist before onCreate runs; each
     * is paired with its own callback, which is given this activity.
     */
    public final b.a.e.c_2<String> firstContentLauncher = r(new b.a.e.h.c_2(),
            new FirstContentCallback(this));

    public final b.a.e.c_2<String> secondContentLauncher = r(new b.a.e.h.c_2(),
            new SecondContentCallback(this));

    /**
     * Each POI_UPDATE broadcast refreshes the status views; the same instance is registered in
     * onCreate and unregistered in onDestroy, so it must not be replaced.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateStatus();
        }
    };

    /**
     * The POI type is stored as its enum ordinal, so a reader must map the int back through
     * PoiType.values(); a null type simply leaves that extra out.
     */
    public static void start(Context context, String poiId, PoiType poiType, boolean simplified) {
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);

        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, poiId);
        if (poiType != null) {
            intent.putExtra(ActivityExtras.EXTRA_POI_TYPE, poiType.ordinal());
        }
        intent.putExtra(EXTRA_SIMPLIFIED, simplified);
        context.startActivity(intent);
    }

    /**
     * poiId is bound to the single placeholder rather than joined into the SQL text. Each row is
     * mapped by LiveTranslateRowMapper, and the result is then chained through LiveTranslateMapper
     * and LiveTranslateInfoSelector.
     */
    public final w<LiveTranslateInfo> loadLiveTranslateInfo(String poiId) {
        Logger.log(Logger.Level.DEBUG, TAG, "liveTranslateInfoFor", null);

        ApiClient apiClient = (ApiClient) ServiceLocator.get();
        Logger.log(Logger.Level.DEBUG, ApiClient.TAG, "getLiveTranslateInfo " + poiId, null);

        return apiClient.query("SELECT * FROM LIVE_TRANSLATE lt WHERE lt.pid = ?", new String[]{poiId},
                new LiveTranslateRowMapper()).g(LiveTranslateMapper.INSTANCE).g(LiveTranslateInfoSelector.INSTANCE);
    }

    public final void updateStatus() {
        Logger.log(Logger.Level.DEBUG, TAG, "updateStatus", null);

        // statusSource stays null until something assigns it; returning here keeps a POI_UPDATE
        // broadcast that arrives earlier from dereferencing it.
        if (statusSource == null) {
            return;
        }

        Pair<String, Float> status = statusSource.status();

        // TextUtils.isEmpty treats null and "" alike, so either hides the label; for example, ("",
        // 0.4f) hides the text but shows the bar at 0.4.
        nextShowStatusView.setVisibility(TextUtils.isEmpty(status.first) ? View.GONE : View.VISIBLE);
        nextShowStatusView.setText(status.first);

        // The null check avoids unboxing a null Float, which would throw; in that case progress is
        // set to 0 and the bar is hidden on the next line.
        crowdBar.setProgress(status.second == null ? 0F : status.second);
        crowdBar.setVisibility(status.second == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.poi_detail);

        // May be null if the extra is missing; it is passed unchanged to analytics and to
        // fetchPoi.
        String poiId = getIntent().getStringExtra(EXTRA_POI_ID);

        Analytics.get().trackScreen(AnalyticsScreen.ANALYTICS_SCREEN_POI_DETAIL, poiId);

        // Window insets handling for the back button
        f.a.a.a_2.a_3 backInsets = new f.a.a.a_2.a_3();
        backInsets.a(2);
        backInsets.c(findViewById(R.id.poi_detail_back));

        findViewById(R.id.poi_detail_back).setOnClickListener(new BackClickListener(this));

        simplified = getIntent().getBooleanExtra(EXTRA_SIMPLIFIED, false);

        // All view fields are bound here, before the POI fetch below is issued with a callback
        // that is given this activity.
        pictureView = findViewById(R.id.poi_detail_picture);
        badgeView = findViewById(R.id.poi_detail_badge);
        titleView = findViewById(R.id.poi_detail_title);
        subtitleView = findViewById(R.id.poi_detail_subtitle);
        descriptionView = findViewById(R.id.poi_detail_description);
        categoryView = findViewById(R.id.poi_detail_category);
        periodView = findViewById(R.id.poi_detail_period);
        nextShowStatusView = findViewById(R.id.poi_detail_next_show_status);
        crowdBar = findViewById(R.id.poi_detail_crowd_bar);
        nextShowInfoView = findViewById(R.id.poi_detail_next_show_info);
        infoContainer = findViewById(R.id.poi_detail_info_container);
        termsButton = findViewById(R.id.poi_detail_terms);
        tagsLayout = findViewById(R.id.poi_detail_tags);
        toolbarLayout = findViewById(R.id.poi_detail_toolbar);
        liveTranslateButton = findViewById(R.id.poi_detail_live_translate);
        liveSubtitlesButton = findViewById(R.id.poi_detail_live_subtitles);
        restaurantMenuButton = findViewById(R.id.poi_detail_restaurant_menu);
        restaurantCncButton = findViewById(R.id.poi_detail_restaurant_cnc);
        sessionsLayout = findViewById(R.id.poi_detail_sessions);
        programButton = findViewById(R.id.poi_detail_program);
        csrLayout = findViewById(R.id.poi_detail_csr);
        restaurantPricesView = findViewById(R.id.poi_detail_restaurant_prices);
        carrouselView = findViewById(R.id.poi_detail_carrousel);
        carrouselPager = findViewById(R.id.poi_detail_carrousel_pager);
        carrouselIndicator = findViewById(R.id.poi_detail_carrousel_pager_indicator);

        ((ApiClient) ServiceLocator.get())
                .fetchPoi(poiId)
                .a(OrderService.INSTANCE)
                .x(new PoiLoadCallback(this));

        // Registered last, after the views exist, because updateStatus writes to
        // nextShowStatusView and crowdBar.
        BroadcastHelper.register(Actions.POI_UPDATE, updateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);

        // Unregisters the exact receiver instance registered in onCreate, so no status update
        // reaches this activity's views after it is destroyed.
        BroadcastHelper.INSTANCE.unregister(updateReceiver);
    }

}

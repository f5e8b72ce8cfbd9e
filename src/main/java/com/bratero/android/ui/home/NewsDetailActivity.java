package com.bratero.android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.mobile.app.core.model.analytics.AnalyticsScreen2;
import common.mobile.app.core.model.news.NewsItem;
import common.mobile.app.core.services.OrderService;
import common.mobile.app.core.services.Analytics;
import common.mobile.app.core.services.ServiceLocator;
import common.mobile.app.core.data.api.ApiClient;
import common.mobile.app.ui.base.activity.BaseActivity;
import common.mobile.app.ui.base.activity.ExtraKeys;
import common.mobile.app.ui.news.NewsLoadedAction;
import common.mobile.app.ui.news.BackClickListener;
import common.mobile.app.core.model.category.NewsCategory;
import common.mobile.app.util.log.Logger;

import es.bratero.espana.R;

import o.w;

/**
 * News details screen
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * Also prefixes the intent extra key, so renaming the class changes the key.
     */
    public static final String TAG = NewsDetailActivity.class.getSimpleName();

    /**
     * Carries the news id, not a point of interest; onCreate reads it back with getStringExtra, so
     * the id must be stored as a String.
     */
    public static final String EXTRA_POI_ID = TAG + ".EXTRA_POI_ID";

    /**
     * Start this activity
     *
     * @param context Context used to start the activity
     * @param news News to display
     * @param newsCategory Optional news category
     */
    public static void start(Context context, NewsItem news, NewsCategory newsCategory) {
        // The category travels as its ordinal, so reordering the enum changes how existing values
        // are read back.
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, news.id);
        if (newsCategory != null) {
            intent.putExtra(ExtraKeys.EXTRA_CATEGORY, newsCategory.ordinal());
        }
        context.startActivity(intent);
    }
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

        //	Get news from current intent
        String newsId = getIntent().getStringExtra(EXTRA_POI_ID);

        //  Set content view
        setContentView(R.layout.news_detail);

        //  Send analytics
        Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_NEWS_DETAIL, newsId);

        // Insets are applied to the back button so it is not drawn under the system bars.
        f.a.a.a_2.a_3 edgeToEdge = new f.a.a.a_2.a_3();
        edgeToEdge.a(2);
        edgeToEdge.c(findViewById(R.id.news_detail_back));

        //  Register back button
        findViewById(R.id.news_detail_back).setOnClickListener(new BackClickListener(this));

        //  Make API call to find current news
        w result = ((ApiClient) ServiceLocator.api()).getItem(newsId);
        // The result is delivered on the order service scheduler; the subscription is not stored,
        // so it is not cancelled when the activity goes away.
        result.a(OrderService.SCHEDULER).x(new NewsLoadedAction(this));
    }
}

/*
 * Tutorial screen for live translate. It records a screen view with the current session id, wires
 * a back button and a continue action to their listeners, and fills a vertical list from
 * SubtitleInfoAdapter.
 */
package com.bratero.android.ui.livetranslate;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.mobile.app.core.data.session.SessionStore;
import common.mobile.app.core.model.analytics.AnalyticsScreen2;
import common.mobile.app.core.services.Analytics;
import common.mobile.app.ui.base.activity.BaseScreenActivity;
import common.mobile.app.ui.livetranslate.SubtitleInfoAdapter;
import common.mobile.app.ui.livetranslate.InfoBackClickListener;
import common.mobile.app.ui.livetranslate.InfoActionClickListener;
import common.mobile.app.util.log.Logger;

import es.bratero.espana.R;

/**
 * Tutorial live translate activity
 */
public class LiveSubtitlesInfoActivity extends BaseScreenActivity {

  public static final String TAG = LiveSubtitlesInfoActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
    // The layout must be set before the views below are looked up.
    setContentView(R.layout.live_subtitles_info);

    //	Track active screen
    Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_LIVE_TRANSLATE_TUTO, ((SessionStore) Analytics.session()).getCurrentId());

    f.a.a.a_2.a_3 edgeToEdge = new f.a.a.a_2.a_3();
    edgeToEdge.b(2);
    edgeToEdge.c(findViewById(R.id.live_subtitles_info_root));

    //	Register navigation close button
    findViewById(R.id.live_subtitles_info_back).setOnClickListener(new InfoBackClickListener(this));

    //	Allow continuing process flow
    findViewById(R.id.live_subtitles_info_action).setOnClickListener(new InfoActionClickListener(this));

    //	Configure list view
    RecyclerView recyclerView = findViewById(R.id.live_subtitles_info_list);
    // Vertical and not reversed, so items run from top to bottom.
    recyclerView.setLayoutManager(new LinearLayoutManager(LiveSubtitlesInfoActivity.this, RecyclerView.VERTICAL, false));
    // Tells RecyclerView that adapter changes never resize it, so item updates can skip a full
    // relayout.
    recyclerView.setHasFixedSize(true);
    //	Register list adapter
    recyclerView.setAdapter(new SubtitleInfoAdapter(true));
  }
}

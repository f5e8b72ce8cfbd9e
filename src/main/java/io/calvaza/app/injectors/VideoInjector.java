/*
 * Creates a video listener that sends playback statistics through the shared statistics client; a
 * new listener is built per call.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.app.views.media.video.SendingStatisticsVideoListener;

import static io.calvaza.android.statistics.CalvazaStatistics.statisticsClient;

public class VideoInjector {
    public static CalvazaVideoListener videoListener() {
        return new SendingStatisticsVideoListener(statisticsClient());
    }
}

/*
 * Assembles the audio player's service listener by joining three listeners through
 * CompositePlayerServiceListener: broadcasting, notifying and statistics-sending. Only the
 * composite is public. The three parts come from private factories, so callers cannot get them one
 * by one, and each call builds fresh instances of all three.
 */
package io.calvaza.app.injectors.services;

import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.listener.BroadcastingPlayerServiceListener;
import io.calvaza.android.player.audio.listener.CompositePlayerServiceListener;
import io.calvaza.android.player.audio.listener.NotifyingPlayerServiceListener;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.services.audio.SendingStatisticsAudioPlayerServiceListener;

public class AudioPlayerServiceInjector {
    public static AudioPlayerServiceListener mainAudioPlayerServiceListener() {
        return CompositePlayerServiceListener.compositePlayerServiceListener(broadcastingPlayerServiceListener(),
                notifyingAudioPlayerServiceListener(), sendingStatisticsAudioPlayerServiceListener());
    }

    private static AudioPlayerServiceListener sendingStatisticsAudioPlayerServiceListener() {
        return new SendingStatisticsAudioPlayerServiceListener(CalvazaStatistics.statisticsClient());
    }

    private static AudioPlayerServiceListener notifyingAudioPlayerServiceListener() {
        // Uses the application context rather than an activity context, and passes the launcher
        // icon resource and the literal 123 through unchanged.
        return new NotifyingPlayerServiceListener(ApplicationInjector.applicationContext(), R.drawable.ic_launcher, 123);
    }

    private static AudioPlayerServiceListener broadcastingPlayerServiceListener() {
        return new BroadcastingPlayerServiceListener();
    }
}

/*
 * Reports play and pause events from the audio player service to the statistics client. Other
 * listener callbacks keep the inherited behavior of the no-op base class.
 */
package io.calvaza.app.services.audio;

import android.support.annotation.NonNull;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.listener.NoOpAudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;

public class SendingStatisticsAudioPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    @NonNull
    private final StatisticsClient statisticsClient;

    public SendingStatisticsAudioPlayerServiceListener(@NonNull StatisticsClient statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onPlay(AudioPlayerService service, TrackData track) {
        // Each event uses the track's tag, cast to String, as the screen id and the track id as
        // its attributes. The pause handler below differs only in the media:pause name.
        statisticsClient.send(Event.Builder.event()
                .withScreenEvent("media:play")
                .withScreenId((String) track.getTag())
                .withEventAttributes(track.getTrackId())
                .build());
    }

    @Override
    public void onPause(AudioPlayerService service, TrackData track) {
        statisticsClient.send(Event.Builder.event()
                .withScreenEvent("media:pause")
                .withScreenId((String) track.getTag())
                .withEventAttributes(track.getTrackId())
                .build());
    }

}

/*
 * Turns player callbacks into statistics events. Play and pause each build an event with a fixed
 * screen event name and the screen id "poi:media", attach the track id as the attribute, and send
 * it through the shared StatisticsClient. The end of a video sends nothing.
 */
package io.calvaza.app.views.media.video;

import android.support.annotation.NonNull;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.statistics.StatisticsClient;
import io.calvaza.android.statistics.model.Event;

public class SendingStatisticsVideoListener implements CalvazaVideoListener {

    @NonNull
    private final StatisticsClient statisticsClient;

    public SendingStatisticsVideoListener(@NonNull StatisticsClient statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onVideoPlay(VideoTrack track) {
        // A new event is built on every callback; the only value that changes between calls is the
        // track id.
        Event event = Event.Builder.event()
                .withScreenEvent("media:play")
                .withScreenId("poi:media")
                .withEventAttributes(track.getTrackId())
                .build();
        statisticsClient.send(event);
    }

    @Override
    public void onVideoPause(VideoTrack track) {
        Event event = Event.Builder.event()
                .withScreenEvent("media:pause")
                .withScreenId("poi:media")
                .withEventAttributes(track.getTrackId())
                .build();
        statisticsClient.send(event);
    }

    /**
     * Playback reaching the end produces no statistics event.
     */
    @Override
    public void onVideoEnd(VideoTrack track) {
    }
}

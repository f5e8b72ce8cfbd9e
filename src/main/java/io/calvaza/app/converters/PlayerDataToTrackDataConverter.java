/*
 * Maps a player bean to the audio module's TrackData, copying audio uri, track id, title, subtitle
 * and image uri field by field.
 */
package io.calvaza.app.converters;

import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.app.mvp.bean.PlayerData;

public class PlayerDataToTrackDataConverter implements Converter<PlayerData, TrackData> {

    /**
     * Set once at construction and written into every TrackData as its tag, so all tracks built by
     * one instance share this tag, which may be null.
     */
    private final @Nullable String screenName;

    public PlayerDataToTrackDataConverter(final @Nullable String screenName) {
        this.screenName = screenName;
    }

    @Override
    public TrackData convert(PlayerData playerData) {
        return TrackData.Builder.trackData()
                .withUri(playerData.getAudioUri())
                .withTrackId(playerData.getTrackId())
                .withTitle(playerData.getTitle())
                .withSubtitle(playerData.getSubtitle())
                .withImageUri(playerData.getImageUri())
                .withTag(screenName)
                .build();
    }
}

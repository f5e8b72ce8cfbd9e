/*
 * On PLAY_SOUND, takes a MediaPlayer from the provider, starts it, and stops and releases it once
 * playback completes; the action's parameters are not read.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.PLAY_SOUND;

public class PlayingSoundActionHandler extends NoOpCalvazaActionHandler implements MediaPlayer.OnCompletionListener {

    @NonNull
    private final Provider<MediaPlayer> soundPlayerProvider;

    public PlayingSoundActionHandler(@NonNull Provider<MediaPlayer> soundPlayerProvider) {
        this.soundPlayerProvider = soundPlayerProvider;
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        if (name == PLAY_SOUND) {
            MediaPlayer player = soundPlayerProvider.get();
            // This handler is registered as the completion listener before starting. onCompletion
            // releases the player, so each PLAY_SOUND needs a fresh, ready player from the
            // provider.
            player.setOnCompletionListener(this);
            player.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
    }
}

/*
 * Creates a MediaPlayer loaded with the bundled default_sound raw resource, building a new player
 * from the constructor's Context on each get call.
 */
package io.calvaza.android.rulesengine.android.providers;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.R;

public class DefaultSoundPlayerProvider
        implements Provider<MediaPlayer> {

    @NonNull
    private final Context context;

    public DefaultSoundPlayerProvider(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public MediaPlayer get() {
        // MediaPlayer.create returns a player that is already prepared, or null if creation fails.
        return MediaPlayer.create(context, R.raw.default_sound);
    }

}

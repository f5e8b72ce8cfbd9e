package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

/**
 * Reads the tileset arg, the name of the tileset to show, into EXTRA_NAME; every other call is a
 * no-op. The arg cannot be called "name", which the loadScreen action keeps for the screen name.
 */
public class TilesetIntentDecorator extends NoOpIntentDecorator {

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {
        if (map == null) {
            return;
        }
        // A null map, or a missing or null tileset, leaves EXTRA_NAME unset.
        String tileset = map.get("tileset");
        if (tileset != null) {
            intent.putExtra(IntentDecorator.EXTRA_NAME, tileset);
        }
    }
}

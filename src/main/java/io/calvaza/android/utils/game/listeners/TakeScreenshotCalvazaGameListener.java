/*
 * Serves screenshot requests from the game: the raw params are parsed into a ratio rectangle, that
 * region is rendered to a bitmap, persisting starts, the bitmap is recycled and the game is told
 * the screenshot was taken. The bridge starts as NO_OP and is swapped in by onBridgeAttached, so a
 * request before attachment still renders and persists a bitmap but notifies nobody.
 */
package io.calvaza.android.utils.game.listeners;

import android.graphics.Bitmap;
import android.graphics.RectF;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.persisters.Persister;
import io.calvaza.android.utils.rx.NoOpSubscription;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;

public class TakeScreenshotCalvazaGameListener implements CalvazaGameListener {

    @NotNull
    private final Converter<String, RectF> rawPositionToPositionConverter;
    @NotNull
    private final Converter<RectF, Bitmap> positionToBitmapConverter;
    @NotNull
    private final Persister<Bitmap> bitmapPersister;

    // state
    @NotNull
    private CalvazaGameBridge bridge = CalvazaGameBridge.NO_OP;
    /**
     * Starting with a no-op subscription lets the first persists call unsubscribe without a null
     * check.
     */
    @NotNull
    private Subscription subscription = new NoOpSubscription();

    public TakeScreenshotCalvazaGameListener(@NotNull Converter<String, RectF> rawPositionToPositionConverter,
                                           @NotNull Converter<RectF, Bitmap> positionToBitmapConverter,
                                           @NotNull Persister<Bitmap> bitmapPersister) {
        this.rawPositionToPositionConverter = rawPositionToPositionConverter;
        this.positionToBitmapConverter = positionToBitmapConverter;
        this.bitmapPersister = bitmapPersister;
    }

    @Override
    public void onBridgeAttached(@NotNull CalvazaGameBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onEventReceived(@NotNull GameEvent event, @Nullable String params) {
        // Every other event is ignored, including the screenshot-taken event this listener sends.
        if (event == GameEvent.EVENT_REQUEST_SCREENSHOT) {
            RectF position = rawPositionToPositionConverter.convert(params);
            Bitmap screenshot = positionToBitmapConverter.convert(position);
            persists(screenshot);
            screenshot.recycle();
            bridge.sendEvent(GameEvent.EVENT_SCREENSHOT_TAKEN, null);
        }
    }

    private void persists(Bitmap screenshot) {
        // Unsubscribing first abandons any save still running from an earlier request, so at most
        // one persist subscription is live.
        subscription.unsubscribe();
        subscription = bitmapPersister.persists(screenshot).subscribe();
    }

}

/*
 * Maps an integer styleable value to an audio or video seek-bar style. Each style holds three
 * CalvazaUi keys and resolves its track colors and thumb image path through the retriever on every
 * call. Only the keys are stored, never the resolved values.
 */
package io.calvaza.app.views.media.seekbar;

import android.support.annotation.NonNull;

import io.calvaza.android.ui.CalvazaUi;

public enum MediaSeekBarType {

    AUDIO(
            "template.mobile2.medias.audio.player.progressbar.elapsing.time.color",
            "template.mobile2.medias.audio.player.progressbar.remaining.time.color",
            "template.mobile2.medias.audio.player.progressbar.marker.image"
    ),
    VIDEO(
            "template.mobile2.medias.video.player.progressbar.elapsing.time.color",
            "template.mobile2.medias.video.player.progressbar.remaining.time.color",
            "template.mobile2.medias.video.player.progressbar.marker.image"
    );

    @NonNull
    private final String fgColorKey;
    @NonNull
    private final String bgColorKey;
    @NonNull
    private final String thumbImageKey;

    MediaSeekBarType(@NonNull String fgColorKey, @NonNull String bgColorKey, @NonNull String thumbImageKey) {
        this.fgColorKey = fgColorKey;
        this.bgColorKey = bgColorKey;
        this.thumbImageKey = thumbImageKey;
    }

    @NonNull
    public static MediaSeekBarType seekBarTypeFor(int value) {
        // Only 1 maps to VIDEO. Any other value, including the default 0 that UiMediaSeekBar
        // passes, yields AUDIO.
        switch (value) {
            case 1:
                return VIDEO;
        }
        return AUDIO;
    }

    /**
     * A missing color yields 0, which as ARGB is fully transparent.
     */
    public final int foregroundColor() {
        final Integer fgColor = CalvazaUi.calvazaUiRetriever().getColor(fgColorKey);
        return fgColor == null ? 0 : fgColor;
    }

    public final int backgroundColor() {
        final Integer bgColor = CalvazaUi.calvazaUiRetriever().getColor(bgColorKey);
        return bgColor == null ? 0 : bgColor;
    }

    /**
     * May return null; UiMediaSeekBar then uses a transparent ColorDrawable instead of a bitmap.
     */
    public final String getThumbImagePath() {
        return CalvazaUi.calvazaUiRetriever().getImagePath(thumbImageKey);
    }

}

package io.calvaza.app.constants;

import android.support.annotation.Nullable;

/**
 * Search offered by a screen's header: the link its search button sends to the rules (selectLink)
 * and the settings key of the button's image. NONE has neither, so no button is shown.
 */
public enum SearchType {
    /**
     * NONE returns null for both link and key; callers must check before using either.
     */
    NONE(null, null),
    /**
     * The link is the exact text the rules receive, so it must match what the rules script
     * expects.
     */
    TEXT("calvaza://local/search:text", "template.mobile2.search.text.button.image"),
    KEYBOARD("calvaza://local/search:keyboard", "template.mobile2.search.keyboard.button.image"),
    QRCODE("calvaza://local/search:qrcode", "template.mobile2.search.qrcode.button.image");

    @Nullable
    private final String link;
    @Nullable
    private final String settingsKey;

    SearchType(@Nullable String link, @Nullable String settingsKey) {
        this.link = link;
        this.settingsKey = settingsKey;
    }

    @Nullable
    public String link() {
        return link;
    }

    @Nullable
    public String settingsKey() {
        return settingsKey;
    }
}

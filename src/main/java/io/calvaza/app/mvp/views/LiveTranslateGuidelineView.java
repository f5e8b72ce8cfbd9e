/*
 * View contract for listing live-translate guideline entries, showing a live-translate button and
 * starting live translation.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;

import java.util.List;

public interface LiveTranslateGuidelineView {

    void displayLiveTranslateGuidelineEntries(List<LiveTranslateGuidelineEntry> list);

    void displayLiveTranslateButton();

    void startLiveTranslate();
}

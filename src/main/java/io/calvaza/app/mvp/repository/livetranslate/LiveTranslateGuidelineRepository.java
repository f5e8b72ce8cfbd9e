/*
 * Emits live-translate guideline entries as whole lists through an RxJava Observable.
 */
package io.calvaza.app.mvp.repository.livetranslate;

import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;

import java.util.List;

import rx.Observable;

public interface LiveTranslateGuidelineRepository {

    Observable<List<LiveTranslateGuidelineEntry>> getEntries();
}

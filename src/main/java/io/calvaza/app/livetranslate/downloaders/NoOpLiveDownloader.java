/*
 * Completes immediately without emitting any file or error.
 */
package io.calvaza.app.livetranslate.downloaders;

import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;

import rx.Observable;

public class NoOpLiveDownloader implements LiveDownloader {
    @Override
    public Observable<LiveTranslateFile> download() {
        return Observable.empty();
    }
}

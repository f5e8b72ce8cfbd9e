package io.calvaza.app.mvp.livetranslate;

import io.calvaza.app.mvp.bean.LiveTranslateFile;

import rx.Observable;

/**
 * Provides a stream of LiveTranslateFiles.
 */
public interface LiveDownloader {
    /**
     * @return A stream of LiveTranslateFiles.
     */
    Observable<LiveTranslateFile> download();
}

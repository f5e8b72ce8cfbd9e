package io.calvaza.app.mvp.network;

import java.io.File;

import rx.Observable;

/**
 * Used for downloading files to local storage.
 */
public interface FileDownloader {

    /**
     * Each emitted File is the local copy of the content at url.
     */
    Observable<File> download(String url);

}

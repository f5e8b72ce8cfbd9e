/*
 * Puts a cache keyed by URI in front of another downloader. A hit emits the cached file at once
 * without calling the inner downloader, and a miss delegates and stores what it emits.
 */
package io.calvaza.app.network;

import android.support.annotation.NonNull;

import io.calvaza.app.data.cache.Cache;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public class CachingFileDownloader implements FileDownloader {

    @NonNull
    private final Cache<String, File> cache;

    @NonNull
    private final FileDownloader fileDownloader;

    public CachingFileDownloader(
            @NonNull Cache<String, File> cache,
            @NonNull FileDownloader fileDownloader) {
        this.cache = cache;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public Observable<File> download(final String uri) {
        // The lookup runs when download is called, not when the result is subscribed to; a null
        // means a miss.
        File file = cache.get(uri);
        if (file == null) {
            return fileDownloader.download(uri)
                    .doOnNext(new Action1<File>() {
                        @Override
                        public void call(File downloadedFile) {
                            // Only emitted files are cached, so a failed or empty inner download
                            // leaves the cache unchanged.
                            cache.put(uri, downloadedFile);
                        }
                    });
        } else {
            return Observable.just(file);
        }
    }
}

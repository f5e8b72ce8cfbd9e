package io.calvaza.app.network;

import android.net.Uri;
import android.support.annotation.NonNull;

import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;

import rx.Observable;

/**
 * Decorator that short-circuits file URIs, returning the local file without downloading.
 */
public class IgnoringLocalFileDownloader implements FileDownloader {

    @NonNull
    private final FileDownloader downloader;

    public IgnoringLocalFileDownloader(@NonNull FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public Observable<File> download(String uri) {
        // A null URI throws here before reaching the inner downloader.
        if (uri.startsWith("file://")) {
            return Observable.just(new File(Uri.parse(uri).getPath()));
        } else {
            return downloader.download(uri);
        }
    }
}

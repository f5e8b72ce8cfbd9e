/*
 * Contract for turning a package URL into a downloaded File as an Observable; NO_OP emits an error
 * instead of downloading.
 */
package io.calvaza.android.kiosk;

import android.support.annotation.NonNull;

import java.io.File;

import rx.Observable;

public interface ApkFileDownloader {
    ApkFileDownloader NO_OP = new ApkFileDownloader() {
        @Override
        public final Observable<File> download(String packageUrl) {
            return Observable.error(new IllegalArgumentException("Downloader not set."));
        }
    };

    @NonNull
    Observable<File> download(String packageUrl);
}

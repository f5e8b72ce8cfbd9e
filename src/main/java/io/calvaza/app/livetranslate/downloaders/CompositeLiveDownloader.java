/*
 * Joins several downloaders into one stream whose files arrive in the order the downloaders were
 * given.
 */
package io.calvaza.app.livetranslate.downloaders;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class CompositeLiveDownloader implements LiveDownloader {

    @NonNull
    private final List<LiveDownloader> downloaders;

    public CompositeLiveDownloader(LiveDownloader... downloaders) {
        // Arrays.asList wraps the varargs array as a fixed-size list.
        this.downloaders = Arrays.asList(downloaders);
    }

    public static LiveDownloader compositeLiveDownloader(LiveDownloader... downloaders) {
        return new CompositeLiveDownloader(downloaders);
    }

    @Override
    public Observable<LiveTranslateFile> download() {
        final List<Observable<LiveTranslateFile>> downloads = new ArrayList<>();

        for (LiveDownloader downloader : downloaders) {
            downloads.add(downloader.download());
        }

        // concat subscribes to each stream only after the previous one completes, so an earlier
        // error keeps later downloads from starting. With no downloaders the stream completes at
        // once.
        return Observable.concat(downloads);
    }

}

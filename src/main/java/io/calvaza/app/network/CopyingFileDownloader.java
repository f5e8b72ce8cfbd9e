/*
 * Wraps another downloader and replaces each file it emits by a copy at the location the converter
 * derives from the requested URI, so later stages see the copy rather than the inner result. Copy
 * failures surface as an error in the stream instead of being thrown.
 */
package io.calvaza.app.network;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class CopyingFileDownloader implements FileDownloader {

    @NotNull
    private final FileDownloader innerDownloader;

    @NotNull
    private final Converter<String, File> uriToFileConverter;

    public CopyingFileDownloader(
            @NotNull FileDownloader innerDownloader,
            @NotNull Converter<String, File> uriToFileConverter) {
        this.innerDownloader = innerDownloader;
        this.uriToFileConverter = uriToFileConverter;
    }

    @Override
    public Observable<File> download(final String uri) {
        return innerDownloader.download(uri)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        try {
                            // The destination depends on the URI only, so if the inner stream
                            // emits several files, each copy goes to the same place and the last
                            // one wins.
                            File copiedFile = uriToFileConverter.convert(uri);
                            FileUtils.copyFile(file, copiedFile);
                            return Observable.just(copiedFile);
                        } catch (IOException e) {
                            return Observable.error(e);
                        }
                    }
                });
    }
}

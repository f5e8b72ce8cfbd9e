/*
 * Serves URIs under the asset prefix by copying the named asset out of the AssetManager into a
 * local file. Every other URI, including null, goes to the inner downloader. The copy runs on
 * subscription on the io scheduler, and its result is delivered on the main thread.
 */
package io.calvaza.app.network;

import android.content.res.AssetManager;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ReadingAssetFileDownloader implements FileDownloader {

    @NotNull
    private final FileDownloader innerDownloader;

    private static final String ASSET_URI_PREFIX = "file:///android_asset/";

    @NotNull
    private final AssetManager assetManager;

    @NotNull
    private final Converter<String, File> stringUriToLocalFileConverter;

    public ReadingAssetFileDownloader(
            @NotNull AssetManager assetManager,
            @NotNull Converter<String, File> stringUriToLocalFileConverter,
            @NotNull FileDownloader innerDownloader) {
        this.assetManager = assetManager;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
        this.innerDownloader = innerDownloader;
    }

    @Override
    public Observable<File> download(final String uri) {
        if (uri != null && uri.startsWith(ASSET_URI_PREFIX)) {
            final String assetPath = uri.substring(ASSET_URI_PREFIX.length());
            // The destination is resolved eagerly when download is called, while the copy itself
            // waits for subscription.
            final File outputFile = stringUriToLocalFileConverter.convert(uri);
            return Observable.defer(new Func0<Observable<File>>() {
                @Override
                public Observable<File> call() {
                    try {
                        InputStream inputStream = assetManager.open(assetPath);
                        // The asset is opened before the old output is deleted, so a missing asset
                        // ends in an error and leaves any earlier copy in place.
                        FileUtils.deleteQuietly(outputFile);
                        // openOutputStream creates missing parent directories of the destination.
                        OutputStream outputStream = FileUtils.openOutputStream(outputFile);
                        IOUtils.copy(inputStream, outputStream);
                        IOUtils.closeQuietly(inputStream);
                        IOUtils.closeQuietly(outputStream);
                        return Observable.just(outputFile);
                    } catch (IOException e) {
                        return Observable.error(e);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

        } else {
            return innerDownloader.download(uri);
        }
    }
}

/*
 * Maps a URL to an Observable that emits at most one local File holding the downloaded image.
 * call() defers the work until subscription, runs it on the RxJava io scheduler and delivers on
 * the Android main thread. It first sends a HEAD request and goes on to download() only when
 * Content-Type starts with "image/". The local path comes from the injected converter. Any
 * IOException is logged and becomes an empty Observable, so subscribers see completion without an
 * item rather than an error.
 */
package io.calvaza.android.ui.retrievers;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OkHttpImageRetriever implements Func1<String, Observable<File>> {
    @NonNull
    private final OkHttpClient okHttpClient;
    @NonNull
    private final Converter<String, String> urlToLocalPathConverter;
    @NonNull
    private final Logger logger;

    public OkHttpImageRetriever(@NonNull OkHttpClient okHttpClient, @NonNull Converter<String, String> urlToLocalPathConverter,
                                @NonNull Logger logger) {
        this.okHttpClient = okHttpClient;
        this.urlToLocalPathConverter = urlToLocalPathConverter;
        this.logger = logger;
    }

    @Override
    public Observable<File> call(final String url) {
        // defer makes each subscription send its own HEAD request at subscribe time, not when
        // call() is invoked.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                try {
                    String contentType = OkHttpImageRetriever.this.okHttpClient.newCall(
                            new Request.Builder().url(url).head().build()).execute().header("Content-Type");
                    // A missing header gives null and is treated like a non-image type, so it
                    // falls through to the debug log and an empty result.
                    if (contentType != null && contentType.startsWith("image/")) {
                        return OkHttpImageRetriever.this.download(url);
                    }
                    OkHttpImageRetriever.this.logger.debug("url is not an image. got " + contentType + " for " + url);
                } catch (IOException e) {
                    OkHttpImageRetriever.this.logger.error("cannot head " + url, e);
                }
                return Observable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    private Observable<File> download(String url) {
        try {
            File outputFile = outputFile(url);
            // FileUtils.openOutputStream creates any missing parent folders, and the file is
            // opened before the GET is sent.
            OutputStream outputStream = FileUtils.openOutputStream(outputFile);
            try {
                Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                // A non-2xx response is closed and turned into an IOException, so it reaches the
                // same log-and-empty path as network failures.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("unexpected code " + response.code());
                }
                // The whole body is read into memory with bytes() before it is written to the
                // file.
                IOUtils.write(response.body().bytes(), outputStream);
            } finally {
                IOUtils.closeQuietly(outputStream);
            }
            return Observable.just(outputFile);
        } catch (IOException e) {
            logger.error("cannot get " + url, e);
            return Observable.empty();
        }
    }

    @NonNull
    private File outputFile(String url) {
        return new File(urlToLocalPathConverter.convert(url));
    }
}

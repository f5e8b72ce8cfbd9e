/*
 * Downloads a URI with OkHttp and streams the response body into a local file chosen by the
 * converter, emitting that file. The request runs lazily on subscription on the io scheduler, and
 * the result or error is delivered on the Android main thread. Network failures, non-success
 * status codes and write errors each end the stream with an IOException.
 */
package io.calvaza.app.network;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.kiosk.ApkFileDownloader;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OkHttpFileDownloader implements ApkFileDownloader, FileDownloader {

    @NonNull
    private final OkHttpClient okHttpClient;

    @NonNull
    private final Converter<String, File> stringUriToLocalFileConverter;

    public OkHttpFileDownloader(@NonNull OkHttpClient okHttpClient, @NonNull Converter<String, File> stringUriToLocalFileConverter) {
        this.okHttpClient = okHttpClient;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
    }

    @Override
    public Observable<File> download(final String uri) {
        // For a null or empty URI the observable completes without emitting, and no request is
        // made.
        if (StringUtils.isEmptyOrNull(uri)) {
            return Observable.empty();
        }
        // Deferring means each subscription issues its own request, and the blocking execute call
        // happens on the subscribing scheduler rather than inside download.
        return Observable.defer(new Func0<Observable<Response>>() {
            @Override
            public Observable<Response> call() {
                try {
                    Request request = new Request.Builder().url(uri).build();
                    return Observable.just(okHttpClient.newCall(request).execute());
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        })
        .flatMap(new Func1<Response, Observable<File>>() {
            @Override
            public Observable<File> call(Response response) {
                try {
                    // Only a successful response body is written to the file.
                    if (!response.isSuccessful()) {
                        // The body is not read on this path, so closing releases the connection; a
                        // 404, for example, ends as Unexpected HTTP status 404.
                        response.close();
                        return Observable.error(new IOException("Unexpected HTTP status " + response.code()));
                    }
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates any existing file at this path.
                    File outputFile = stringUriToLocalFileConverter.convert(uri);
                    InputStream inputStream = response.body().byteStream();
                    OutputStream outputStream = new FileOutputStream(outputFile);
                    int bytesRead;
                    // read may return fewer bytes than the buffer holds, so only bytesRead are
                    // written; a 20000-byte body might arrive as 8192, 8192 and 3616.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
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
    }
}

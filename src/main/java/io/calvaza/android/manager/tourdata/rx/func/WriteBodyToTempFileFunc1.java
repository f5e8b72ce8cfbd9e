/*
 * Copies a response body into a new temporary file with the given extension and emits that file,
 * deferred until subscription.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WriteBodyToTempFileFunc1 implements Func1<ResponseBody,Observable<File>> {

    @NonNull
    private final String fileExtension;
    /**
     * One 8192-byte buffer is kept per instance and reused by the copy loop of every subscription.
     */
    private byte[] buffer =new byte[8192];

    public WriteBodyToTempFileFunc1(@NonNull String fileExtension){
        this.fileExtension=fileExtension;
    }

    @Override
    public Observable<File> call(final ResponseBody data) {
        return Observable.create(new Observable.OnSubscribe<File>(){

            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // createTempFile picks a unique name in the system temp directory from the
                    // "temp." prefix and the dotted suffix, so extension zip gives a name like
                    // temp.<random>.zip.
                    File tmp = File.createTempFile("temp.", "." + fileExtension);
                    InputStream is = data.byteStream();
                    OutputStream os = new FileOutputStream(tmp);
                    int read = 0;
                    while ((read = is.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    // Both streams are closed before emitting, so the file is complete when
                    // subscribers receive it; any error while closing is ignored.
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(os);
                    subscriber.onNext(tmp);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}

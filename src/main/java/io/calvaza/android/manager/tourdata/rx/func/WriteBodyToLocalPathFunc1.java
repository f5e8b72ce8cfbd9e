/*
 * Stores a response body's text at a fixed path and emits that text converted to the target type,
 * deferred until subscription. The same string feeds both the file and the converter, so the file
 * content and the emitted value match.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WriteBodyToLocalPathFunc1<E> implements Func1<ResponseBody,Observable<E>> {

    private final File file;
    private final Converter<String,E> stringToTypeConverter;

    public WriteBodyToLocalPathFunc1(String path, Converter<String,E> stringToTypeConverter){
        this.stringToTypeConverter=stringToTypeConverter;
        file=new File(path);
    }

    @Override
    public Observable<E> call(final ResponseBody responseBody) {
        return Observable.create(new Observable.OnSubscribe<E>() {
            @Override
            public void call(Subscriber<? super E> subscriber) {
                try{
                    // The body is read once into a string, because a response body can be consumed
                    // only a single time.
                    String bodyContent=responseBody.string();
                    OutputStream out=FileUtils.openOutputStream(file);
                    try {
                        IOUtils.write(bodyContent, out);
                    } finally {
                        out.close();
                    }
                    subscriber.onNext(stringToTypeConverter.convert(bodyContent));
                    subscriber.onCompleted();
                }catch(Exception e){
                    subscriber.onError(e);
                }
            }
        });
    }
}

/*
 * Hands out RxJava 1 transformers for Single, Observable and Completable streams, with value and
 * list variants for the first two, and each applies the same two steps. subscribeOn moves the
 * subscription and upstream work onto the work scheduler, and observeOn moves the delivery of
 * results and errors to the main thread. The Class arguments only fix the generic type; no
 * transformer reads them.
 */
package io.calvaza.app.rx;

import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subscribes on the toursql executor, whose queue runs the latest request first, and delivers the
 * results on the Android main thread.
 */
public class AndroidTransformProvider implements TransformerProvider {

    /**
     * Built once per provider by wrapping the executor, so every transformer from this instance
     * queues its work on that one executor.
     */
    private final Scheduler workScheduler = Schedulers.from(ExecutorInjector.toursqlExecutorService());

    @Override
    public <T> Single.Transformer<T, T> getForSingleClass(Class<T> tClass) {
        return new Single.Transformer<T, T>() {
            @Override
            public Single<T> call(Single<T> single) {
                // Because observeOn comes last, any operator a caller adds after this transformer
                // also runs on the main thread.
                return single.subscribeOn(workScheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public <T> Single.Transformer<List<T>, List<T>> getForSingleList(Class<T> tClass) {
        return new Single.Transformer<List<T>, List<T>>() {
            @Override
            public Single<List<T>> call(Single<List<T>> single) {
                return single.subscribeOn(workScheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public <T> Observable.Transformer<T, T> getForClass(Class<T> tClass) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(workScheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public <T> Observable.Transformer<List<T>, List<T>> getForList(Class<T> tClass) {
        return new Observable.Transformer<List<T>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<List<T>> observable) {
                return observable.subscribeOn(workScheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public Completable.Transformer getForCompletable() {
        return new Completable.Transformer() {
            @Override
            public Completable call(Completable completable) {
                return completable.subscribeOn(workScheduler).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}

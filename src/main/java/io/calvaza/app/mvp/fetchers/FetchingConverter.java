package io.calvaza.app.mvp.fetchers;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.rx.NoOpSubscription;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * This Converter delays the actual conversion until {@link Fetcher#fetch} has been called.
 * The System might appear blocking until fetch has finished but if fetch is called early enough
 * this may not be noticeable.
 */
public class FetchingConverter<I, O> implements Converter<I, O>, Fetcher<I> {

    /**
     * Null until the first fetch; each fetch replaces it, so convert waits on the latest fetch
     * only.
     */
    @Nullable private ReplaySubject<O> replaySubject;
    @NotNull private Subscription fetcherSubscription = new NoOpSubscription();
    @NotNull private final Converter<I, O> innerConverter;

    public FetchingConverter(@NotNull final Converter<I, O> innerConverter) {
        this.innerConverter = innerConverter;
    }

    @Override public void fetch(final I in) {
        // Created before the old work is cancelled; each fetch's callback pushes only into the
        // subject created for that fetch.
        final ReplaySubject<O> subject = ReplaySubject.create(1);
        this.replaySubject = subject;
        // Cancels the previous fetch so earlier work does not keep running.
        this.fetcherSubscription.unsubscribe();
        // defer postpones the conversion until subscription, so it runs on the computation
        // scheduler, not the caller.
        this.fetcherSubscription = Observable.defer(new Func0<Observable<O>>() {
            @Override public Observable<O> call() {
                return Observable.just(innerConverter.convert(in));
            }
        })
                .subscribeOn(Schedulers.computation())
                .subscribe(new Action1<O>() {
                    @Override public void call(final O o) {
                        subject.onNext(o);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(final Throwable throwable) {
                        subject.onError(throwable);
                    }
                });
    }

    /**
     * The input argument is ignored; the result comes from the input given to the last fetch.
     */
    @Override public O convert(final I in) {
        if (replaySubject == null) {
            throw new RuntimeException("fetch has not been called!");
        }
        // Blocks the caller until the fetched value exists; after that the buffered value returns
        // at once.
        return replaySubject.toBlocking().first();
    }

}

/*
 * Hands out type-preserving RxJava transformers for Single, Observable and Completable streams,
 * chosen by element class, with separate variants for streams of lists.
 */
package io.calvaza.app.mvp.rx;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface TransformerProvider {
    <T> Single.Transformer<T, T> getForSingleClass(Class<T> tClass);

    <T> Single.Transformer<List<T>, List<T>> getForSingleList(Class<T> tClass);

    <T> Observable.Transformer<T, T> getForClass(Class<T> tClass);

    <T> Observable.Transformer<List<T>, List<T>> getForList(Class<T> tClass);

    /**
     * Takes no class argument because a Completable carries no items.
     */
    Completable.Transformer getForCompletable();
}

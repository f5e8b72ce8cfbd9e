/*
 * Factory methods that wrap common steps as RxJava 1 functions for use in operator chains. Each
 * call returns a new anonymous function object, and none of them share state.
 */
package io.calvaza.app.mvp.injectors.rx;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.functions.Func2;

public class FuncInjector {

    @NotNull
    public static <E> Func1<Collection<E>, Observable<E>> split() {
        // Emits each element of the collection as its own item, in iteration order. An empty
        // collection completes at once.
        return new Func1<Collection<E>, Observable<E>>() {
            @Override
            public final Observable<E> call(Collection<E> list) {
                return Observable.from(list);
            }
        };
    }

    @NotNull
    public static <E> Func1<E, Boolean> isNotNull() {
        return new Func1<E, Boolean>() {
            @Override
            public final Boolean call(E it) {
                return it != null;
            }
        };
    }

    @NotNull
    public static <I, O> Func1<I, O> toFunc(@NotNull Converter<I, O> converter) {
        // Each call delegates to the converter, so an exception it throws inside a map surfaces as
        // a stream error.
        return new Func1<I, O>() {
            @Override
            public final O call(I i) {
                return converter.convert(i);
            }
        };
    }

    @NotNull
    public static <E> Single<List<E>> mergeList(@NotNull Single<? extends Collection<E>> first, @NotNull Single<? extends Collection<E>> second) {
        // Waits for both Singles, then builds a new list with first's items followed by second's,
        // keeping duplicates: [a,b] and [b,c] give [a,b,b,c]. If either Single fails, the result
        // fails.
        return first.zipWith(second, new Func2<Collection<E>, Collection<E>, List<E>>() {
            @Override
            public final List<E> call(Collection<E> firstItems, Collection<E> secondItems) {
                ArrayList<E> merged = new ArrayList<>();
                merged.addAll(firstItems);
                merged.addAll(secondItems);
                return merged;
            }
        });
    }
}

/*
 * Predicate that is true when a value differs from the reference given at construction; a null
 * reference makes every value count as different.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.Nullable;

import rx.functions.Func1;

public class IfDifferentFunc1<E> implements Func1<E,Boolean> {

    @Nullable
    private final E reference;

    public IfDifferentFunc1(@Nullable E reference){
        this.reference=reference;
    }

    @Override
    public Boolean call(E value) {
        return reference==null||
                !reference.equals(value);
    }
}

/*
 * An RxJava Action1 whose call does nothing with the item it receives.
 */
package io.calvaza.app.mvp.rx;

import rx.functions.Action1;

public class NoOpAction<E> implements Action1<E> {

    @Override
    public void call(E e) {

    }
}

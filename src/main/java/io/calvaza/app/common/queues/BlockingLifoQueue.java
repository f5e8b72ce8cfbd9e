package io.calvaza.app.common.queues;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Unbounded blocking queue that hands out the most recently inserted element first, so an
 * executor built on it runs the latest submitted task before older waiting ones.
 */
public class BlockingLifoQueue<E> extends LinkedBlockingDeque<E> {

    /**
     * Every insertion goes to the head, where takes also happen; that is what makes the order last
     * in, first out.
     */
    @Override
    public boolean offer(@NonNull E e) {
        return offerFirst(e);
    }

    @Override
    public boolean offer(@NonNull E e, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return offerFirst(e, timeout, unit);
    }

    @Override
    public void put(@NonNull E e) throws InterruptedException {
        putFirst(e);
    }

    @Override
    public boolean add(@NonNull E e) {
        // The deque is unbounded, so addFirst does not fail for lack of space and true is always
        // right.
        addFirst(e);
        return true;
    }
}

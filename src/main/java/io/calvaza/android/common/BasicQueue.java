/*
 * Declares a minimal generic queue with add, remove and element operations.
 */
package io.calvaza.android.common;

public interface BasicQueue<E>
{
    boolean add(E element);

    E remove();

    E element();
}

/*
 * Declares a boolean test that is applied to a single input value.
 */
package io.calvaza.android.common;

public interface Predicate<E>
{
    boolean apply(E input);
}

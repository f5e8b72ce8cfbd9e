/*
 * Declares a source that supplies a value of type E on demand.
 */
package io.calvaza.android.common;

public interface Provider<E>
{
    E get();
}

/*
 * Declares a type that exposes a string identifier through getId.
 */
package io.calvaza.android.common;

public interface Identifiable
{
    String getId();
}

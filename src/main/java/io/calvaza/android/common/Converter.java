/*
 * Declares a one-way conversion from an input type to an output type.
 */
package io.calvaza.android.common;

public interface Converter<I, O>
{
    O convert(I input);
}

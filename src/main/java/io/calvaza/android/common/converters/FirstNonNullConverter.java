/*
 * Chains converters and returns the first non-null output, trying them in the order given. It
 * returns null when every converter returns null or when none were given.
 */
package io.calvaza.android.common.converters;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

public class FirstNonNullConverter<I, O> implements Converter<I, O>
{
    private final List<Converter<I, O>> innerConverters = new ArrayList<>();

    @SafeVarargs
    private FirstNonNullConverter(Converter<I, O>... converters)
    {
        for (Converter<I, O> converter : converters)
        {
            this.innerConverters.add(converter);
        }
    }

    @SafeVarargs
    public static <I, O> Converter<I, O> firstNonNullConverter(Converter<I, O>... converters)
    {
        return new FirstNonNullConverter<>(converters);
    }

    @Override
    public O convert(I input)
    {
        // Converters after the first non-null result are never called, so earlier converters take
        // priority and may short-circuit costly later ones.
        for (Converter<I, O> converter : this.innerConverters)
        {
            O output = converter.convert(input);
            if (output != null)
            {
                return output;
            }
        }
        return null;
    }
}

/*
 * Pipes a value through each converter in list order, feeding each output to the next and
 * returning the last; an empty list returns the input unchanged.
 */
package io.calvaza.android.utils.converters;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Converts input values in a piping way.
 * @param <E> the conversion target type.
 */
public class ChainConverter<E> implements Converter<E, E> {

    @NotNull
    private final List<Converter<E, E>> converters;

    public ChainConverter(@NotNull List<Converter<E, E>> converters) {
        this.converters = converters;
    }

    /**
     * Wraps the varargs array in a fixed-size list view.
     */
    public static <E> Converter<E, E> chainConverter(Converter<E, E>... converters) {
        return new ChainConverter<>(Arrays.asList(converters));
    }

    @Override
    public E convert(E from) {
        for (Converter<E, E> converter : this.converters) {
            from = converter.convert(from);
        }

        return from;
    }

}

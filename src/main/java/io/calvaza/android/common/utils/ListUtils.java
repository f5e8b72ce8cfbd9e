package io.calvaza.android.common.utils;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe checks on lists and element-wise conversion.
 */
public class ListUtils
{
    /**
     * True when the list is neither null nor empty.
     */
    public static boolean isNotEmpty(List<?> list)
    {
        return list != null && !list.isEmpty();
    }

    /**
     * True when the list is null or empty.
     */
    public static boolean isEmpty(List<?> list)
    {
        return !isNotEmpty(list);
    }

    /**
     * Returns a new list holding each input converted in order; null results are kept.
     */
    public static <I, O> List<O> convertList(List<I> inputs, Converter<I, O> converter)
    {
        // A null inputs list throws here, and an empty one gives a new empty list. Sizing the
        // output to the input count avoids growth while adding.
        List<O> outputs = new ArrayList<>(inputs.size());
        for (I input : inputs)
        {
            outputs.add(converter.convert(input));
        }
        return outputs;
    }
}

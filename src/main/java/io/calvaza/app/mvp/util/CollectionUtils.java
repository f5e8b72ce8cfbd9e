package io.calvaza.app.mvp.util;

import android.support.annotation.Nullable;

import io.calvaza.android.common.utils.ListUtils;

import java.util.List;

/**
 * Stateless static helpers; the passed list is never modified.
 */
public class CollectionUtils {
    /**
     * Returns the first item, or null when the list is null or empty.
     */
    @Nullable
    public static <T> T firstItemOrNull(@Nullable List<T> list) {
        return ListUtils.isNotEmpty(list) ? list.get(0) : null;
    }
}

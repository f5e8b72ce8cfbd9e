package io.calvaza.android.common.utils;

/**
 * Null-safe checks on strings.
 */
public class StringUtils
{
    /**
     * True when the string is neither null nor of length zero; blank text counts as not empty.
     */
    public static boolean isNotEmpty(String string)
    {
        // Only length is checked, not trimmed content, so " " passes. The null check must come
        // first so the short circuit avoids a throw.
        return string != null && string.length() > 0;
    }

    /**
     * True when the string is null or of length zero.
     */
    public static boolean isEmptyOrNull(String string)
    {
        // This is the exact negation of isNotEmpty, so the two never disagree.
        return !isNotEmpty(string);
    }

    /**
     * Returns the first string unless it is null, an empty first string included; otherwise the
     * second, which may itself be null.
     */
    public static String firstNonNull(String first, String second)
    {
        return first != null ? first : second;
    }
}

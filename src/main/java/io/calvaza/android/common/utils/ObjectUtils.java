package io.calvaza.android.common.utils;

/**
 * Null checks on several objects at once.
 */
public class ObjectUtils
{
    /**
     * True when no given object is null.
     */
    public static boolean areNotNull(Object... objects)
    {
        // An empty argument list gives true. Passing a null array itself, rather than a null
        // element, throws here.
        for (Object object : objects)
        {
            if (object == null)
            {
                return false;
            }
        }
        return true;
    }
}

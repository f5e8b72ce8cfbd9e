/*
 * Supplies the current wall-clock time in milliseconds since the Unix epoch, boxed as a Long.
 */
package io.calvaza.android.rulesengine.android;

import io.calvaza.android.common.Provider;

public class DefaultTimestampProvider implements Provider<Long>
{
    @Override
    public Long get()
    {
        return System.currentTimeMillis();
    }
}

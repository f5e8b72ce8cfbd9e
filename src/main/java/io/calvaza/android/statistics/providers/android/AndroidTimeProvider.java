/*
 * Formats the current moment as date, time and numeric zone offset text for events.
 */
package io.calvaza.android.statistics.providers.android;

import io.calvaza.android.statistics.providers.TimeProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidTimeProvider implements TimeProvider {
    /**
     * No time zone is set on the format, so the default zone applies and Z prints that zone's
     * offset, for example +0000 when the default is UTC.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);

    @Override
    public String currentUtcTime() {
        return dateFormat.format(new Date());
    }
}

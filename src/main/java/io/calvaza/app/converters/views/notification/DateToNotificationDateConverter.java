/*
 * Turns a millisecond timestamp into the age text shown on the notification screen. The
 * constructor reads an on/off flag and four text formats from the UI template once. convert
 * measures the age against the provider's current time and picks a bucket: under two minutes,
 * under two hours, under a day, or else an absolute date.
 */
package io.calvaza.app.converters.views.notification;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.CalvazaUiRetriever;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class DateToNotificationDateConverter implements Converter<Long, String> {

    @NonNull
    private final Provider<Long> timestampProvider;

    private final boolean isEnabled;

    @Nullable
    private final DateFormat defaultFormat;

    @Nullable
    private final String secondsFormat;

    @Nullable
    private final String minutesFormat;

    @Nullable
    private final String hoursFormat;

    public DateToNotificationDateConverter(@NonNull Provider<Long> timestampProvider,
                                           @NonNull CalvazaUiRetriever calvazaUiRetriever) {
        this.timestampProvider = timestampProvider;
        // A missing activation key reads as 0, so timestamps stay off unless the template sets it
        // to exactly 1.
        this.isEnabled = calvazaUiRetriever.getInt("template.mobile2.notification.screen.timestamp.activation", 0) == 1;
        this.secondsFormat = calvazaUiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.seconds");
        this.minutesFormat = calvazaUiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.minutes");
        this.hoursFormat = calvazaUiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.days");
        this.defaultFormat = prepareDateFormat(calvazaUiRetriever.getText("template.mobile2.notification.screen.timestamp.text.format.default"));
    }

    /**
     * Converts the template date format (%d, %m, %y) into a Java date format.
     *
     * @param calvazaArmDateFormat template date format, may be null
     * @return usable Java dateFormat, or null if no format is given
     */
    private DateFormat prepareDateFormat(String calvazaArmDateFormat) {
        // Each placeholder is replaced literally, so "%d/%m/%y" becomes "dd/MM/yyyy". The fixed
        // English locale keeps the output independent of the device locale.
        if (calvazaArmDateFormat != null) {
            calvazaArmDateFormat = calvazaArmDateFormat.replace("%d", "dd");
            calvazaArmDateFormat = calvazaArmDateFormat.replace("%m", "MM");
            calvazaArmDateFormat = calvazaArmDateFormat.replace("%y", "yyyy");
            return new SimpleDateFormat(calvazaArmDateFormat, Locale.ENGLISH);
        }
        return null;
    }

    @Override
    public String convert(Long dateTimeStamp) {
        // Disabled timestamps and null input both give null, as does any bucket whose format is
        // missing below.
        if (!isEnabled || dateTimeStamp == null) {
            return null;
        }

        long localTimestamp = timestampProvider.get();
        // A timestamp in the future gives a negative interval, which falls into the
        // under-two-minutes bucket.
        long interval = localTimestamp - dateTimeStamp;
        if (interval < MINUTES.toMillis(2)) { //A few seconds ago
            return secondsFormat;
        } else if (interval < HOURS.toMillis(2)) {
            // Example: an interval of 5,400,000 ms converts to 90 minutes, and that count is
            // passed to the minutes format.
            return format(convertsInterval(interval, MINUTES), minutesFormat);
        } else if (interval < HOURS.toMillis(24)) {
            // An age of 5 hours 59 minutes converts to 5, because TimeUnit.convert truncates.
            return format(convertsInterval(interval, HOURS), hoursFormat);
        }

        // From 24 hours on, the absolute date in the default format is shown instead of a count.
        return formatDate(dateTimeStamp);
    }

    private String format(long interval, @Nullable String format) {
        if(format == null){
            return null;
        }
        // The template receives the count as its only argument, for example through a %d
        // placeholder.
        return String.format(format, interval);
    }

    private String formatDate(long dateTimeStamp) {
        if (defaultFormat != null) {
            return defaultFormat.format(new Date(dateTimeStamp));
        }
        return null;
    }

    private long convertsInterval(long interval, TimeUnit unit) {
        return unit.convert(interval, MILLISECONDS);
    }
}

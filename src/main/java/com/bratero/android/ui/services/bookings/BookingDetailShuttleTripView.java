/*
 * Compound view showing one shuttle trip: an icon, a title, a passenger count and a date-and-time
 * line, all filled by bindTrip. The date line turns a yyyy-MM-dd date and a time string into a
 * long weekday form, then a translated separator and the hour. If any step of that throws, the
 * line is left blank.
 */
package com.bratero.android.ui.services.bookings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.park.core.data.model.content.booking.ShuttleDirection;
import app.park.core.data.model.content.booking.ShuttleTrip;

import es.bratero.espana.R;

import translation.engine.kit.global.AppGlobals;

import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class BookingDetailShuttleTripView extends LinearLayout {

    public final ImageView icon;
    public final TextView title;
    public final TextView date;
    public final TextView count;

    public BookingDetailShuttleTripView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.booking_detail_shuttle_trip, this);

        icon = findViewById(R.id.booking_detail_shuttle_trip_icon);
        title = findViewById(R.id.booking_detail_shuttle_trip_title);
        date = findViewById(R.id.booking_detail_shuttle_trip_date);
        count = findViewById(R.id.booking_detail_shuttle_trip_count);
    }

    @SuppressLint("SetTextI18n")
    public void bindTrip(final ShuttleTrip trip) {
        // A null trip leaves whatever was bound before in place.
        if (trip == null)
            return;

        icon.setImageResource(R.drawable.ic_shuttle);
        // Return trips mirror the icon horizontally with scaleX -1. Every other direction sets it
        // back to 1, which matters when the view is rebound.
        icon.setScaleX(trip.direction == ShuttleDirection.RETURN ? -1 : 1);

        title.setText(trip.title);
        // The count is the number, a space, then the translated category word.
        count.setText(trip.passengerCount + " " + AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.item.detail.shuttle.category")));

        try {
            final FastDateFormat iso = FastDateFormat.getInstance("yyyy-MM-dd", (TimeZone)null, (Locale)null);
            final Date d = iso.parse(trip.date, new ParsePosition(0));
            // EEEE and MMMM give the full weekday and month names in the default locale, because
            // the Locale argument is null.
            final FastDateFormat sdf = FastDateFormat.getInstance("EEEE dd MMMM yyyy", (TimeZone)null, (Locale)null);
            String label = sdf.format(d);
            // Only the first character is uppercased, since some locales write weekday names in
            // lowercase.
            label = label.substring(0, 1).toUpperCase() + label.substring(1);
            label = label + AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.item.subtitle.separator"));
            // The first two characters of time become the hours. For "0930" this gives "09h30". A
            // null time or one shorter than two characters throws, and the catch blanks the line.
            String hours = trip.time.substring(0, 2) + "h" + trip.time.substring(2);
            label = label + hours;
            date.setText(label);
        }
        catch (Exception ignored) {
            date.setText("");
        }
    }
}

/*
 * Compound view that inflates the booking info layout and exposes four text views, filled through
 * setters. Each setter makes its view visible. The code and validity setters build their text from
 * a translated template by replacing placeholders, and the validity setters convert yyyy-MM-dd
 * strings to dd/MM/yyyy. When parsing or formatting throws, the validity line is hidden instead.
 */
package com.bratero.android.ui.services.bookings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.park.core.data.model.content.booking.BookingContact;

import es.bratero.espana.R;

import translation.engine.kit.global.AppGlobals;

import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class BookingDetailInfoView extends LinearLayout {

    public final TextView code;
    public final TextView name;
    public final TextView description;
    public final TextView validity;

    public BookingDetailInfoView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.booking_detail_info, this);

        code = findViewById(R.id.booking_detail_info_code);
        name = findViewById(R.id.booking_detail_info_name);
        description = findViewById(R.id.booking_detail_info_description);
        validity = findViewById(R.id.booking_detail_info_validity);
    }

    /**
     * Replaces every %s in the translated template with the code. When the template is null or
     * empty, that value is set as is and the view is still shown, just without the code.
     */
    public void setCode(final String bookingCode) {
        String txt = AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.item.detail.info.code"));
        if (!TextUtils.isEmpty(txt))
            txt = txt.replace("%s", bookingCode);
        code.setText(txt);
        code.setVisibility(View.VISIBLE);
    }

    public void setContact(final BookingContact contact) {
        // First and last name are joined with a single space. Java string concatenation turns a
        // null part into the text null.
        name.setText(contact.firstName + " " + contact.lastName);
        name.setVisibility(View.VISIBLE);
    }

    public void setDescription(final String descStr) {
        description.setText(descStr);
        description.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a single end date. The null TimeZone and Locale make FastDateFormat use the defaults.
     */
    public void setValidity(final String end) {
        try {
            final FastDateFormat src = FastDateFormat.getInstance("yyyy-MM-dd", (TimeZone)null, (Locale)null);
            // With a ParsePosition, parse returns null instead of throwing on text it cannot read.
            // That null fails only when format is called on it, which happens only for a non-empty
            // template. The catch then hides the line. With an empty template, the view is shown
            // with that empty text.
            final Date endDate = src.parse(end, new ParsePosition(0));

            String txt = AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.item.detail.info.validity.day"));
            if (!TextUtils.isEmpty(txt)) {
                final FastDateFormat dst = FastDateFormat.getInstance("dd/MM/yyyy", (TimeZone)null, (Locale)null);
                txt = txt.replace("%s", dst.format(endDate));
            }
            validity.setText(txt);
            validity.setVisibility(View.VISIBLE);
        }
        catch (Exception ignored) {
            validity.setVisibility(View.GONE);
        }
    }

    public void setValidityRange(final String start, final String end) {
        try {
            final FastDateFormat src = FastDateFormat.getInstance("yyyy-MM-dd", (TimeZone)null, (Locale)null);
            final Date startDate = src.parse(start, new ParsePosition(0));
            final Date endDate = src.parse(end, new ParsePosition(0));

            String txt = AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.item.detail.info.validity.range"));
            if (!TextUtils.isEmpty(txt)) {
                final FastDateFormat dst = FastDateFormat.getInstance("dd/MM/yyyy", (TimeZone)null, (Locale)null);
                // The range template uses %@ placeholders, unlike the %s of the other templates.
                // replaceFirst fills the first one with the start date and the next with the end
                // date, so their order in the template decides which is which.
                txt = txt.replaceFirst("%@", dst.format(startDate));
                txt = txt.replaceFirst("%@", dst.format(endDate));
            }
            validity.setText(txt);
            validity.setVisibility(View.VISIBLE);
        }
        catch (Exception ignored) {
            validity.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the conditions for one booking type in a vertical RecyclerView. The type arrives as an
 * enum ordinal in the launching intent and is turned back into a BookingType, which is all the
 * adapter is given to fill the list.
 */
package com.bratero.android.ui.services.bookings;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.park.core.data.model.analytics.AnalyticsScreen2;
import app.park.core.data.model.content.booking.BookingType;
import app.park.core.data.tools.Analytics;
import app.park.core.ui.common.activity.BaseActivity;
import app.park.core.ui.screens.bookings.BookingConditionsAdapter;
import app.park.core.ui.screens.bookings.BookingConditionsBackListener;
import app.park.core.util.log.Logger;

import es.bratero.espana.R;

public class BookingConditionsActivity extends BaseActivity {

    public static final String TAG = BookingConditionsActivity.class.getSimpleName();

    /**
     * Key for the intent extra that holds a BookingType ordinal. Prefixing it with TAG keeps it
     * apart from other activities' extras.
     */
    public static final String EXTRA_TYPE = TAG + ".EXTRA_TYPE";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.booking_conditions);
        Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_BOOKING_CONDITIONS);

        final f.a.a.a_2.a_3 sbR = new f.a.a.a_2.a_3();
        sbR.b(2);
        sbR.c(findViewById(R.id.booking_conditions_root));

        findViewById(R.id.booking_conditions_back).setOnClickListener(new BookingConditionsBackListener(this));

        // Without the extra, the type defaults to GRAND_PARC_TICKET. A value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException here. Reordering the enum
        // constants changes which type a given ordinal means.
        final BookingType type = BookingType.values()[getIntent().getIntExtra(EXTRA_TYPE, BookingType.GRAND_PARC_TICKET.ordinal())];

        final RecyclerView list = findViewById(R.id.booking_conditions_list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full layout on updates.
        list.setHasFixedSize(true);
        list.setAdapter(new BookingConditionsAdapter(type));
    }
}

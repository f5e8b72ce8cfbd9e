/*
 * Shows one item of a booking, picked by the booking code and item id from the launching intent.
 * Both the booking and the item are looked up in the booking repository behind the service
 * locator. Only when both are found are the title, the optional subtitle and the item's own
 * content view shown. Otherwise a translated error toast appears and the activity finishes. Screen
 * brightness is forced to full while the activity is alive and handed back to the system in
 * onDestroy.
 */
package com.bratero.android.ui.services.bookings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import app.park.core.data.model.analytics.AnalyticsScreen2;
import app.park.core.data.model.content.booking.Booking;
import app.park.core.data.model.content.booking.item.BookingItem;
import app.park.core.data.source.booking.BookingDataSource;
import app.park.core.data.tools.Analytics;
import app.park.core.data.tools.ServiceLocator;
import app.park.core.ui.common.activity.BaseActivity;
import app.park.core.ui.screens.bookings.BookingDetailBackListener;
import app.park.core.ui.screens.bookings.BookingDetailItemListener;
import app.park.core.util.log.Logger;

import es.bratero.espana.R;

import translation.engine.kit.global.AppGlobals;

public class BookingDetailActivity extends BaseActivity {

    public static final String TAG = BookingDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys: the booking code as a String and the item id as an int.
     */
    public static final String EXTRA_CODE = TAG + ".EXTRA_CODE";
    public static final String EXTRA_ITEM_ID = TAG + ".EXTRA_ITEM_ID";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.booking_detail);
        Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_BOOKING_DETAIL);

        final f.a.a.a_2.a_3 sbR = new f.a.a.a_2.a_3();
        sbR.b(2);
        sbR.c(findViewById(R.id.booking_detail_root));

        findViewById(R.id.booking_detail_back).setOnClickListener(new BookingDetailBackListener(this));

        final String code = getIntent().getStringExtra(EXTRA_CODE);
        // A missing item id becomes -1, which is passed on to findItem unchanged.
        final int itemId = getIntent().getIntExtra(EXTRA_ITEM_ID, -1);

        final Booking booking = ((BookingDataSource) ServiceLocator.getDataSource()).repository.findBooking(code);
        final BookingItem item = ((BookingDataSource) ServiceLocator.getDataSource()).repository.findItem(code, itemId);

        // If either lookup returns null, the error branch runs.
        if (booking != null && item != null) {
            Logger.log(Logger.Level.DEBUG, TAG, "loadBookingItem", null);

            ((TextView)findViewById(R.id.booking_detail_title)).setText(item.info.getTitle());
            final TextView subTitle = findViewById(R.id.booking_detail_subtitle);
            final String text = item.getSubtitle();
            subTitle.setText(text);
            // A null or empty subtitle hides the view with GONE, so it takes no space in the
            // layout.
            subTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

            final NestedScrollView content = findViewById(R.id.booking_detail_content);
            // The item builds its own view from the container, the booking and a listener bound to
            // this activity and item. The result is added to the scroll view.
            content.addView(item.createView(content, booking, new BookingDetailItemListener(this, item)));
        }
        else {
            Toast.makeText(this, AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.error.unknown")), Toast.LENGTH_LONG).show();
            // finish does not end onCreate early, so the brightness below is still applied before
            // the activity closes.
            finish();
        }

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // screenBrightness runs from 0 to 1, so 1 is full brightness. It affects only this window.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting. It is reset here
        // because the window was forced to full brightness in onCreate.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(params);
    }
}

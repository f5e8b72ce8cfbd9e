/*
 * Wraps a ViewPager of booking card images together with its dot indicator, both inflated from one
 * layout and exposed as fields.
 */
package com.bratero.android.ui.services.bookings;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.park.core.data.model.content.booking.item.BookingItem;
import app.park.core.ui.screens.bookings.BookingCardPagerAdapter;

import es.bratero.espana.R;

import java.util.List;

public class BookingDetailPager extends LinearLayout {

    public final ViewPager pager;
    public final BookingDetailLineIndicator indicator;

    public BookingDetailPager(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.booking_detail_pager, this);

        pager = findViewById(R.id.booking_detail_card_pager);
        indicator = findViewById(R.id.booking_detail_indicator);
    }

    /**
     * Installs a fresh adapter over the images, goes back to the first page and sizes the
     * indicator to match. With one image or none, the indicator is hidden.
     */
    public void setImages(final List<Bitmap> images, final BookingItem item) {
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new BookingCardPagerAdapter(images, item));
        pager.setCurrentItem(0);
        indicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.setSize(images.size());
        // Called by hand because the indicator is attached as a listener only on the next line, so
        // it would not hear the move to page 0.
        indicator.onPageSelected(0);
        pager.addOnPageChangeListener(indicator);
    }
}

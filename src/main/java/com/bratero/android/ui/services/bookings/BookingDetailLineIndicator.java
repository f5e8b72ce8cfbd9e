/*
 * A horizontal row of circular dots that follows a ViewPager. setSize builds one dot per page. As
 * the pager's listener, the row tints the dot for the selected page with the accent colour and all
 * others with the normal brand colour. Only page selection is handled; scroll callbacks do
 * nothing.
 */
package com.bratero.android.ui.services.bookings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.park.core.data.tools.ImageLoader;

import es.bratero.espana.R;

public class BookingDetailLineIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Dot diameter and side margin are converted from dp once, when the class is initialised. Each
     * dot therefore takes 12 + 2 × 6 = 24 dp of width.
     */
    public static final int dotSize = ImageLoader.dpToPx(12);
    public static final int dotMargin = ImageLoader.dpToPx(6);

    public BookingDetailLineIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(HORIZONTAL);
    }

    public void setSize(final int size) {
        // Existing dots are cleared first, so a repeat call replaces the row rather than extending
        // it. A size of zero leaves the row empty.
        removeAllViews();
        for (int index = 0; index < size; index += 1) {
            final LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(dotMargin, 0, dotMargin, 0);

            final View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.bg_circle);
            addView(dot, params);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

    @Override
    public void onPageSelected(final int position) {
        final int normal = getResources().getColor(R.color.brandSecondary);
        final int focused = getResources().getColor(R.color.brandSecondaryAccent);
        final int total = getChildCount();
        for (int index = 0; index < total; index += 1) {
            // New dots stay untinted until onPageSelected runs, so after setSize a caller must
            // call it once to colour them. A position with no matching index leaves every dot in
            // the normal colour.
            getChildAt(index).setBackgroundTintList(ColorStateList.valueOf(position == index ? focused : normal));
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {}
}

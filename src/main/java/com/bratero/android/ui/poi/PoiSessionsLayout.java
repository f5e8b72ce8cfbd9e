/*
 * Compound view that inflates poi_sessions_layout into itself and exposes the date label, previous
 * and next arrows, and pager as final fields. All of its work happens in the constructor; it sets
 * no listeners or content on these children itself.
 */
package com.bratero.android.ui.poi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import app.client.core.util.log.Logger;

import es.bratero.espana.R;

public class PoiSessionsLayout extends RelativeLayout {

    public static final String TAG = PoiSessionsLayout.class.getSimpleName();

    public final AppCompatTextView dateView;

    public final AppCompatImageView previousButton;

    public final AppCompatImageView nextButton;

    public final ViewPager2 pager;

    /**
     * This is the two-argument form used when the view is inflated from XML, with default style
     * attribute 0. Inflating with this as the root attaches the children directly, so the
     * findViewById calls below find them.
     */
    public PoiSessionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Logger.log(Logger.Level.DEBUG, TAG, "PoiSessionsLayout", null);

        LayoutInflater.from(context).inflate(R.layout.poi_sessions_layout, this);

        dateView = findViewById(R.id.poi_detail_sessions_date);
        previousButton = findViewById(R.id.poi_detail_sessions_previous);
        nextButton = findViewById(R.id.poi_detail_sessions_next);
        pager = findViewById(R.id.poi_detail_sessions_pager);
    }

}

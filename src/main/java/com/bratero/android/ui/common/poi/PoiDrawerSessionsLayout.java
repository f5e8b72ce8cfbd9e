/*
 * Inflates the sessions drawer layout into itself and exposes its date label, previous and next
 * buttons and pager as public final fields, leaving all behavior and data binding to callers.
 */
package com.bratero.android.ui.common.poi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import app.shared.core.support.log.Logger;

import es.bratero.espana.R;

public class PoiDrawerSessionsLayout extends RelativeLayout {

    public static final String TAG = PoiDrawerSessionsLayout.class.getSimpleName();

    public final AppCompatTextView dateView;
    public final AppCompatImageView previousButton;
    public final AppCompatImageView nextButton;
    public final ViewPager2 pager;

    public PoiDrawerSessionsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        Logger.log(Logger.Level.DEBUG, TAG, "PoiDrawerSessionsLayout", null);

        // Inflating with this as root attaches the children directly to this layout, so this must
        // run before the findViewById lookups below or they would return null.
        LayoutInflater.from(context)
            .inflate(R.layout.poi_drawer_sessions_layout, this);

        this.dateView = findViewById(R.id.poi_drawer_sessions_date);
        this.previousButton = findViewById(R.id.poi_drawer_sessions_previous);
        this.nextButton = findViewById(R.id.poi_drawer_sessions_next);
        this.pager = findViewById(R.id.poi_drawer_sessions_pager);
    }
}

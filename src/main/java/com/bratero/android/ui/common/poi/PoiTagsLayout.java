/*
 * Shows a Poi's available tags as a horizontally scrolling row of icon-and-label items. The
 * constructor adds a single horizontal LinearLayout as the scroll view's child. bind empties it,
 * keeps each raw tag string of the Poi that PoiTag.from maps to an available tag, and inflates one
 * mini or full item per kept tag in that order, coloring it for the current theme and hiding the
 * first item's divider.
 */
package com.bratero.android.ui.common.poi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.core.data.model.tag.PoiTag;
import app.shared.core.data.model.poi.Poi;
import app.shared.core.data.util.ImageLoader;
import app.shared.core.support.log.Logger;

import es.bratero.espana.R;

import java.util.ArrayList;

/**
 * A scrollable layout containing tags corresponding to tag related properties
 */
public class PoiTagsLayout extends HorizontalScrollView {

    public static final String TAG = PoiTagsLayout.class.getSimpleName();

    public final LinearLayout container;

    public PoiTagsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        Logger.log(Logger.Level.DEBUG, TAG, "PoiTagsLayout", null);

        // A HorizontalScrollView holds one direct child, so all tag items go into this container.
        // Its wrap-content width lets the row grow past the visible width and scroll.
        this.container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the available tags of the given [Poi] with the given tag size
     *
     * @param size The size of the tag items to inflate
     */
    public void bind(Poi poi, TagSize size) {
        Logger.log(Logger.Level.DEBUG, TAG, "bind", null);

        // Clearing first lets bind run again for another Poi without stacking old items.
        container.removeAllViews();

        final ArrayList<PoiTag> tags = new ArrayList<>();

        for (String raw : poi.tags) {
            // Strings that PoiTag.from cannot map come back null and are skipped, as are tags that
            // report themselves unavailable.
            PoiTag tag = PoiTag.from(raw);
            if (tag != null && tag.isAvailable()) {
                tags.add(tag);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (PoiTag tag : tags) {

            // attachToRoot is false, so the item takes the container's layout params but is only
            // added once its views are set up.
            View view = inflater.inflate(
                size == TagSize.MINI
                    ? R.layout.poi_tag_item_mini
                    : R.layout.poi_tag_item_full,
                container,
                false);

            ImageView icon = view.findViewById(R.id.poi_tag_item_icon);
            icon.setImageResource(tag.icon());
            icon.setImageTintList(ColorStateList.valueOf(getContext()
                .getResources()
                .getColor(R.color.brandSecondaryAccent)));
            // White in a dark theme, otherwise the brand accent; the same color tints the icon and
            // colors the title.
            int color = getContext().getResources().getColor(
                ImageLoader.isDarkTheme()
                    ? android.R.color.white
                    : R.color.brandSecondaryAccent);
            icon.setImageTintList(ColorStateList.valueOf(color));

            TextView title = view.findViewById(R.id.poi_tag_item_title);
            title.setText(tag.label());
            title.setTextColor(color);

            // Hide the divider for first item
            if (container.getChildCount() == 0) {
                view.findViewById(R.id.poi_tag_item_divider).setVisibility(View.GONE);
            }

            container.addView(view);
        }
    }

    /**
     * MINI picks the mini item layout; any other value, including FULL, picks the full one.
     */
    public enum TagSize {
        MINI,
        FULL
    }
}

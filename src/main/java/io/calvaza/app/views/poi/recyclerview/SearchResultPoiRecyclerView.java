/*
 * Lays out search results either as a vertical list or as a grid whose column count comes from
 * XML. The item ratio is always 0.5 for vertical layout.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import io.calvaza.app.R;

public class SearchResultPoiRecyclerView extends AbsPoiRecyclerView {

    public SearchResultPoiRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter.setItemRatio(0.5f, LinearLayoutManager.VERTICAL);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SearchResultPoiRecyclerView, 0, 0);
        // Defaults to 1 when the attribute is missing. For example, 3 gives a three-column grid,
        // while 1, 0 or a negative value all give the linear list.
        final int spanCount = attributes.getInt(0, 1);
        attributes.recycle();

        if (spanCount > 1) {
            setLayoutManager(new GridLayoutManager(context, spanCount));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }
}

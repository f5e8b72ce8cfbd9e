/*
 * Picks a layout each time items arrive, based on how many there are. Short lists get a single
 * column with an item ratio of 0.5, and lists at or above a configured limit get a two-column grid
 * with ratio 1. The ratio and layout manager are set before the items are passed to the base
 * class.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

public class AutoLayoutVerticalPoiRecyclerView extends AbsPoiRecyclerView {

    /**
     * Read once per instance from the UI configuration under this key, falling back to 10 when the
     * key is missing.
     */
    private final int maxItemCountForSingleColumn = CalvazaUi
            .calvazaUiRetriever()
            .getInt("template.mobile2.pois.list.screen.list.one.column.limit.number", 10);

    public AutoLayoutVerticalPoiRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setItems(@NonNull List<BasicPoi> newItems) {

        // With the default limit of 10, 9 items give one column at ratio 0.5, while 10 or more
        // give two columns at ratio 1.
        if (newItems.size() < maxItemCountForSingleColumn) {

            adapter.setItemRatio(0.5f, LinearLayoutManager.VERTICAL);
            setLayoutManager(new LinearLayoutManager(getContext()));

        } else {

            adapter.setItemRatio(1f, LinearLayoutManager.VERTICAL);
            setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        // Runs last so the adapter already has the new ratio and layout when it receives the
        // items.
        super.setItems(newItems);
    }
}

/*
 * Vertical carousel whose items are half as tall as the list is wide. The ratio goes to the base
 * class for centering and to the adapter for sizing.
 */
package io.calvaza.app.views.poi.recyclerview.snapping;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;

public class VerticalSnappingPoiRecyclerView extends AbsSnappingPoiRecyclerView {

    /**
     * A list 1080 wide gives items 540 tall.
     */
    private static final float ITEM_RATIO = 0.5f;

    public VerticalSnappingPoiRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, ITEM_RATIO);

        adapter.setItemRatio(ITEM_RATIO, LinearLayoutManager.VERTICAL);
        // It must be set here because the base class's pre-draw padding code and fling filter read
        // it.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}

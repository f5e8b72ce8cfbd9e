/*
 * Horizontal carousel whose items are 16/9 as wide as they are tall. The same ratio goes to the
 * base class for the centering padding and to the adapter for sizing items.
 */
package io.calvaza.app.views.poi.recyclerview.snapping;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;

public class HorizontalSnappingPoiRecyclerView extends AbsSnappingPoiRecyclerView {

    /**
     * A list 540 tall gives items about 960 wide.
     */
    private static final float ITEM_RATIO = 16f/9f;

    public HorizontalSnappingPoiRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, ITEM_RATIO);

        adapter.setItemRatio(ITEM_RATIO, LinearLayoutManager.HORIZONTAL);
        // It must be set here because the base class's pre-draw padding code and fling filter both
        // read the layout manager.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}

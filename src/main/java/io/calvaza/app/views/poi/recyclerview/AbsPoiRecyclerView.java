/*
 * Wraps a RecyclerView around one PoiRecyclerAdapter that it keeps for its whole life. The
 * constructor applies an optional background color from XML, adds the same spacing between and
 * around items, and attaches the adapter. Item, listener and converter calls are then passed
 * straight to that adapter. Subclasses choose the layout manager and item ratio, and can use the
 * three-argument constructor to supply a customized adapter.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.PoiRecyclerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AbsPoiRecyclerView extends RecyclerView {

    /**
     * Public and final so subclasses and callers can reach the adapter directly; it is assigned
     * once, before setAdapter attaches it.
     */
    @NonNull
    public final PoiRecyclerAdapter adapter;

    public AbsPoiRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // Used when the view is inflated from XML; it hands the main constructor a plain adapter.
        this(context, attrs, new PoiRecyclerAdapter());
    }

    public AbsPoiRecyclerView(Context context, @Nullable AttributeSet attrs, @NotNull final PoiRecyclerAdapter adapter) {
        super(context, attrs);

        this.adapter = adapter;

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AbsPoiRecyclerView, 0, 0);
        // Index 0 is the first attribute in the styleable array. It is null when the attribute is
        // absent, and then the background is left untouched.
        final String bgColor = attributes.getString(0);
        if (bgColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, bgColor);
        }
        // Returns the TypedArray to the system, so every value has to be read before this call.
        attributes.recycle();

        final int spacing = context.getResources().getDimensionPixelSize(R.dimen.poi_item_spacing);
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacing));
        // Adds the spacing on every side, on top of any padding from XML. With clipping off, items
        // scroll into the padded area instead of being cut off at its edge.
        setPadding(getPaddingLeft() + spacing, getPaddingTop() + spacing, getPaddingRight() + spacing, getPaddingBottom() + spacing);
        setClipToPadding(false);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout when items change.
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    /**
     * Converts each legacy item into a BasicPoi that gets only its id, title and subject. It calls
     * the adapter directly, so a subclass override of setItems is not run on this path.
     */
    public void setLegacyItems(@NonNull List<PoiListItem> newItems) {
        adapter.setItems(ListUtils.convertList(newItems, new Converter<PoiListItem, BasicPoi>() {
            @Override
            public BasicPoi convert(PoiListItem poiListItem) {
                return BasicPoi.Builder.basicPoi()
                        .withId(poiListItem.getId())
                        .withTitle(poiListItem.getTitle())
                        .withSubject(poiListItem.getSubject())
                        .build();
            }
        }));
    }

    /**
     * Subclasses override this to pick a layout before the items are handed on.
     */
    public void setItems(@NonNull List<BasicPoi> newItems) {
        adapter.setItems(newItems);
    }

    public @NonNull List<BasicPoi> getItems() {
        return adapter.getItems();
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<BasicPoi> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }

    public void setUsageConverter(@NotNull Converter<String, String> converter) {
        adapter.setUsageConverter(converter);
    }
}

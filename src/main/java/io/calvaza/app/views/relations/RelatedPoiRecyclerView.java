/*
 * Shows related POIs and sets up its own look from an XML background attribute and a spacing
 * dimension. It owns one adapter and one configuration for its whole life.
 * initLayoutManageAndSetItems picks a grid or a linear layout from the item count, then hands the
 * configuration and the items to the adapter. getItems and setOnItemSelectedListener pass straight
 * through to the adapter.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class RelatedPoiRecyclerView extends RecyclerView {
    @NonNull
    protected final RelatedPoiRecyclerAdapter adapter;
    @NonNull
    private RelatedPoiRecyclerConfiguration configuration;


    public RelatedPoiRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable is read as a string holding a background color key; the
        // TypedArray is recycled once it has been read.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RelatedPoiRecyclerView, 0, 0);
        String backgroundColor = attributes.getString(0);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }
        attributes.recycle();

        configuration = new RelatedPoiRecyclerConfiguration();

        final int relationItemSpacing = context.getResources().getDimensionPixelSize(R.dimen.relation_item_spacing);

        // Spacing between items comes from the decoration; the same amount added to the top and
        // bottom padding spaces the first and last rows from the edges.
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(relationItemSpacing));
        setPadding(getPaddingLeft(), getPaddingTop()+ relationItemSpacing,
                   getPaddingRight(), getPaddingBottom() + relationItemSpacing);
        // Lets rows scroll through the padding area instead of being clipped at it.
        setClipToPadding(false);

        this.adapter = new RelatedPoiRecyclerAdapter();
        // Tells RecyclerView that changes to the adapter's content don't change this view's own
        // size.
        this.setHasFixedSize(true);
    }

    public void initLayoutManageAndSetItems(@NonNull List<RelatedPoiItem> items) {
        // The item count must be set before isGrid is asked, since the grid decision depends on
        // it.
        configuration.setItemCount(items.size());
        this.setLayoutManager((configuration.isGrid()) ? new GridLayoutManager(getContext(), configuration.getGridCount()) : new LinearLayoutManager(getContext()));

        // The adapter is attached, then given the configuration, then the items, so the
        // configuration is in place before the items arrive.
        setAdapter(adapter);
        this.adapter.setRelatedPoiRecyclerConfiguration(configuration);
        adapter.setItems(items);
    }


    @NonNull
    public List<RelatedPoiItem> getItems() {
        return adapter.getItems();
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }
}

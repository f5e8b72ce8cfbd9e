/*
 * Horizontal strip of search filter buttons that owns its adapter and reads an optional background
 * colour key from XML attributes. It hides itself when the theme defines no filters. The
 * repository and item listener setters only pass through to the adapter.
 */
package io.calvaza.app.views.search.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.repository.view.search.SearchFilterRepository;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

public class SearchFilterRecyclerView extends RecyclerView {

    private final SearchFilterAdapter adapter = new SearchFilterAdapter();

    public SearchFilterRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchFilterRecyclerView, 0, 0);
        // Index 0 of the styleable holds the background colour theme key; when the attribute is
        // absent, no colour is applied.
        final String backgroundColorJsonKey = typedArray.getString(0);
        if (backgroundColorJsonKey != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorJsonKey);
        }
        typedArray.recycle();

        // The same 8 dp value spaces the items and pads the list. With clipping to padding turned
        // off, items scroll through the padded edges instead of being cut at them.
        final int spacingInlet = DimensionUtils.dpToPx(8);
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacingInlet));
        setPadding(spacingInlet, spacingInlet, spacingInlet, spacingInlet);
        setClipToPadding(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        // Visibility is decided once, from the entries the adapter loaded at construction, and is
        // not recomputed later.
        int visibility = adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
    }

    public void setSearchFilterRepository(@NonNull final SearchFilterRepository repository) {
        adapter.setSearchFilterRepository(repository);
    }

    public void setOnItemSelectedListener(
            @NonNull final OnItemSelectedListener<SimpleFilterEntry> listener) {
        adapter.setOnItemSelectedListener(listener);
    }
}

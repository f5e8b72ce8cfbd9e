/*
 * Feeds the horizontal filter list, reading the filter entries from the theme once when the
 * adapter is built. Each row draws its entry as selected or not, according to the repository. A
 * row click toggles that entry's selection, tells the listener and redraws the list. The
 * repository and listener start as no-op objects, and the owning view can swap them in at any
 * time.
 */
package io.calvaza.app.views.search.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.repository.view.search.SearchFilterRepository;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.search.SearchFilterView;

import java.util.List;

class SearchFilterAdapter extends RecyclerView.Adapter<SearchFilterAdapter.FilterViewHolder> implements View.OnClickListener {

    @NonNull
    private final List<SimpleFilterEntry> items;
    @NonNull
    private SearchFilterRepository filterRepository = SearchFilterRepository.NO_OP;
    @NonNull
    private OnItemSelectedListener<SimpleFilterEntry> onItemSelectedListener =
            new OnItemSelectedListener.NoOp<>();

    /**
     * The entry list is fetched only here, so getItemCount stays at whatever this call returned.
     */
    SearchFilterAdapter() {
        items = CalvazaUi.calvazaUiRetriever().getSimpleFilters(
                "template.mobile2.search.text.screen.filters.entries");
    }

    @Override
    public FilterViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final SearchFilterView filterView = new SearchFilterView(context);
        FrameLayout buttonHolder = AnimUtils.wrapWithForeground(
                filterView, R.drawable.bg_button_transparent);
        return new FilterViewHolder(buttonHolder, filterView);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        final SimpleFilterEntry model = items.get(position);
        // The adapter is the click handler for every row, and the row's position is stored as its
        // tag so onClick can find the entry. Rebinding refreshes the tag when a holder is reused
        // for another position.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.filterView.bind(model, filterRepository.isSelected(model.getTag()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            Integer position = (Integer) tag;
            SimpleFilterEntry filter = items.get(position);
            if (filter != null) {
                filterRepository.toggleSelection(filter.getTag());
                onItemSelectedListener.onItemSelected(v, filter, position);
                // Every row is rebound, not just the clicked one, so each row rereads its
                // selection state from the repository.
                notifyDataSetChanged();
            }
        }
    }
    public void setSearchFilterRepository(@NonNull final SearchFilterRepository repository) {
        filterRepository = repository;
    }

    public void setOnItemSelectedListener(
            @NonNull final OnItemSelectedListener<SimpleFilterEntry> listener) {
        onItemSelectedListener = listener;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private final SearchFilterView filterView;

        FilterViewHolder(final View itemView, final SearchFilterView filterView) {
            super(itemView);
            this.filterView = filterView;
        }
    }
}

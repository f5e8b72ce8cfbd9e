/*
 * Builds and binds the rows of the related-POI list. Each item's relation type becomes its view
 * type, and the factory from GenericRelationInjectors turns that type back into a row view. Each
 * row view is wrapped in a FrameLayout that carries a foreground drawable. On bind, the shared
 * RelatedPoiRecyclerConfiguration and the item go to the inner view, but only if that view
 * implements RelatedPoiView. setRelatedPoiRecyclerConfiguration has to run before rows bind,
 * because bind hands the stored configuration to a @NonNull parameter.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.views.GenericRelationInjectors;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.ViewFactory;

public class RelatedPoiRecyclerAdapter extends ItemListAdapter<RelatedPoiRecyclerAdapter.RelatedPoiViewHolder, RelatedPoiItem> {

    /**
     * Turns a RelationType into a new row view; onCreateViewHolder uses it once for each holder it
     * creates.
     */
    private ViewFactory<RelationType> relationTypeViewFactory;
    private RelatedPoiRecyclerConfiguration configuration;

    public RelatedPoiRecyclerAdapter() {
        super();
        this.relationTypeViewFactory = GenericRelationInjectors.relationTypeViewFactory();
    }

    @Override public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder maps it back with
        // values()[viewType]. For example, a type with ordinal 2 comes back as
        // RelationType.values()[2].
        return getItemAt(position).getType().ordinal();
    }

    @Override public RelatedPoiViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();

        RelationType type = RelationType.values()[viewType];
        View view = relationTypeViewFactory.create(context, type);
        // The wrapper becomes the holder's itemView, so the foreground drawable covers the whole
        // row, which fills the parent's width and wraps its content's height.
        FrameLayout wrappedView = AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);
        wrappedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The holder keeps both views: the wrapper for the RecyclerView and the inner view for
        // binding.
        return new RelatedPoiViewHolder(wrappedView, view);
    }

    public void setRelatedPoiRecyclerConfiguration(@NonNull RelatedPoiRecyclerConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override public void onBindViewHolder(RelatedPoiViewHolder holder, int position) {
        // Base adapter binding runs first, then the item-specific binding in the holder.
        super.onBindViewHolder(holder, position);
        holder.bind(getItemAt(position), configuration);
    }

    /**
     * Holds the unwrapped row view so bind can reach it past the foreground wrapper.
     */
    static class RelatedPoiViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        RelatedPoiViewHolder(View v, View view) {
            super(v);
            this.view = view;
        }

        public void bind(RelatedPoiItem item, @NonNull RelatedPoiRecyclerConfiguration configuration) {
            // Row views that don't implement RelatedPoiView stay unbound; the configuration is
            // applied before the item is bound.
            if (view instanceof RelatedPoiView) {
                ((RelatedPoiView)view).applyConfiguration(configuration);
                ((RelatedPoiView)view).bind(item);
            }
        }
    }
}

/*
 * Adapts a list of points of interest into tiles. Each row is a PoiTileView wrapped in a
 * FrameLayout that carries a transparent button foreground. Binding passes the tile its item, an
 * icon usage derived from the item id by a converter, and the ratio and anchor currently stored on
 * the adapter. setItemRatio and setUsageConverter only store values without notifying the adapter,
 * so they take effect only for rows bound afterwards.
 */
package io.calvaza.app.views.poi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.views.ItemListAdapter;

import org.jetbrains.annotations.NotNull;

public class PoiRecyclerAdapter extends ItemListAdapter<PoiRecyclerAdapter.PoiViewHolder, BasicPoi> {
    @NotNull
    private Converter<String, String> pidToUsageConverter = ConverterInjector.pidToListIconUsageConverter();
    private float ratio = 1F;
    private int anchor;

    @Override public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        PoiTileView poiTileView = new PoiTileView(context);
        FrameLayout layout = AnimUtils.wrapWithForeground(poiTileView, R.drawable.bg_button_transparent);
        return new PoiViewHolder(layout, poiTileView);
    }

    @Override public void onBindViewHolder(PoiViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BasicPoi poi = getItemAt(position);
        // The converter runs on every bind, but PoiTileView only uses its result when the bound id
        // differs from the last one.
        holder.poiTileView.bind(poi, pidToUsageConverter.convert(poi.getId()), ratio, anchor);
    }

    public void setItemRatio(float ratio, int anchor) {
        this.ratio = ratio;
        this.anchor = anchor;
    }

    public void setUsageConverter(@NotNull Converter<String, String> pidToUsageConverter) {
        this.pidToUsageConverter = pidToUsageConverter;
    }

    /**
     * The holder keeps a direct reference to the tile because its itemView is the wrapping
     * FrameLayout, not the tile itself.
     */
    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        @NotNull public final PoiTileView poiTileView;

        PoiViewHolder(@NotNull FrameLayout layout, @NotNull PoiTileView poiTileView) {
            super(layout);
            this.poiTileView = poiTileView;
        }
    }
}

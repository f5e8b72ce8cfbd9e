/*
 * Decides whether related POIs are laid out as a grid, from a column count read once from UI
 * configuration and an item count set per list.
 */
package io.calvaza.app.views.relations;

import io.calvaza.android.ui.CalvazaUi;

public final class RelatedPoiRecyclerConfiguration {
    private int gridCount;
    private boolean isGrid;
    private int itemCount;

    public RelatedPoiRecyclerConfiguration() {
        gridCount = CalvazaUi.calvazaUiRetriever().getInt("template.mobile2.pois.detail.screen.association.list.one.column.limit.number", -1);
        // -1 is the fallback passed to getInt, so isGrid records whether a column count was
        // configured at all.
        isGrid = gridCount != -1;
    }

    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public final boolean isGrid() {
        // For example, gridCount 3 with 5 items gives a grid; 1 item, or gridCount 1, gives a
        // list.
        return itemCount > 1 && isGrid && gridCount > 1;
    }

    public final int getGridCount() {
        return gridCount;
    }
}

/*
 * Contract for row views: the adapter's holder calls applyConfiguration and then bind on each row
 * view that implements it.
 */
package io.calvaza.app.views.relations;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

public interface RelatedPoiView {
    void applyConfiguration(@NonNull RelatedPoiRecyclerConfiguration configuration);
    void bind(@NonNull RelatedPoiItem item);

}

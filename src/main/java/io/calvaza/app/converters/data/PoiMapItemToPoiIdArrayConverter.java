package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

import java.util.List;

/**
 * Ids of the POIs behind the map markers, in list order, as statistics event attributes.
 */
public class PoiMapItemToPoiIdArrayConverter implements Converter<List<PoiMapItem>, String[]> {

    @Override
    public String[] convert(List<PoiMapItem> items) {
        // One id per marker, taken from its POI; index i matches marker i.
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getPoi().getId();
        }
        return ids;
    }
}

package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

/**
 * Ids of the listed POIs, in list order, as statistics event attributes.
 */
public class BasicPoiToPoiIdArrayConverter implements Converter<List<BasicPoi>, String[]> {

    @Override
    public String[] convert(List<BasicPoi> items) {
        // An empty list gives an empty array; index i always holds the id of item i.
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }
}

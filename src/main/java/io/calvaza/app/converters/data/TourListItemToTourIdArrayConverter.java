package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.BasicTour;

import java.util.List;

/**
 * Ids of the listed tours, in list order, as statistics event attributes.
 */
public class TourListItemToTourIdArrayConverter implements Converter<List<BasicTour>, String[]> {

    @Override
    public String[] convert(List<BasicTour> items) {
        // An empty list gives an empty array; index i always holds the id of tour i.
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return ids;
    }
}

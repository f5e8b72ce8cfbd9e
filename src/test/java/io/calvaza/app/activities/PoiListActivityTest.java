/*
 * Robolectric tests for the POI list shown once a tour starts: the list comes from the tour's data
 * after settling, a tap on a row starts the POI detail screen with the POI and tour ids, and a
 * longer list passed to displayItems switches the tiles to a square layout.
 */
package io.calvaza.app.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.poi.PoiRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PoiListActivityTest {

    @Test
    public void startedTourListsItsPoisAndASelectedPoiOpensItsDetail() throws Exception {
        Application app = TestApp.start();
        PoiListActivity list = (PoiListActivity) TestApp.startTour(app, "tour-city-en").get();
        TestApp.settle();

        RecyclerView items = list.findViewById(R.id.poi_list_recyclerview);
        // The city tour has three POIs; the second row is tapped, so the detail must carry the
        // second POI's id along with the tour id.
        assertEquals(3, items.getAdapter().getItemCount());
        items.getChildAt(1).performClick();

        Intent detail = TestApp.nextScreen(app);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("poi-city-2-en", AndroidDataSerializer.poiIdFrom(detail));
        assertEquals("tour-city-en", AndroidDataSerializer.tourIdFrom(detail));
    }

    /** From ten POIs on, the list takes two columns of square tiles, the POIs already shown too. */
    @Test
    public void aListReachingTheColumnLimitShowsSquareTiles() throws Exception {
        PoiListActivity list = (PoiListActivity) TestApp.startTour(TestApp.start(), "tour-city-en").get();
        TestApp.settle();
        RecyclerView items = list.findViewById(R.id.poi_list_recyclerview);
        List<BasicPoi> pois = new ArrayList<>();
        // Copies the adapter's current items until there are at least ten: with three items this
        // takes 3, 6, 9, then 12, so twelve POIs are displayed.
        while (pois.size() < 10) {
            pois.addAll(((PoiRecyclerAdapter) items.getAdapter()).getItems());
        }
        list.displayItems(pois);
        TestApp.settle();

        // Only the rows laid out in the RecyclerView are checked, each image having equal width
        // and height.
        for (int i = 0; i < items.getChildCount(); i++) {
            View tile = items.getChildAt(i).findViewById(R.id.item_imageview);
            assertEquals(tile.getWidth(), tile.getHeight());
        }
    }
}

package io.calvaza.app.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PoiListActivityTest {

    @Test
    public void startedTourListsItsPoisAndASelectedPoiOpensItsDetail() throws Exception {
        Application app = TestApp.start();
        PoiListActivity list = (PoiListActivity) TestApp.startTour(app, "tour-city-en").get();
        TestApp.settle();

        RecyclerView items = list.findViewById(R.id.poi_list_recyclerview);
        // tour-city-en has three POIs.
        assertEquals(3, items.getAdapter().getItemCount());
        // Child 1 is the second row, poi-city-2-en, while the list is unscrolled.
        items.getChildAt(1).performClick();

        Intent detail = TestApp.nextScreen(app);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("poi-city-2-en", AndroidDataSerializer.poiIdFrom(detail));
        assertEquals("tour-city-en", AndroidDataSerializer.tourIdFrom(detail));
    }
}

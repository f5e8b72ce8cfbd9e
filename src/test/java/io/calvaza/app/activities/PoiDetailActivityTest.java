/*
 * Opens POI detail screens for tour fixtures through TestApp and checks what they show and which
 * screen each action starts. Each test opens a screen with the poi helper, acts on one view, and
 * reads the resulting intent from TestApp.nextScreen, checking the target class and the tour and
 * POI ids read back with AndroidDataSerializer.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.media.AssetImagePager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * POI detail opened by the rules (PoiDetail with tour_pid and node_pid): its content from the tour
 * database and the bar, related and live-translate actions that go back through the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /**
     * Settles before returning, so content loaded after creation is on screen when the test reads
     * it.
     */
    private Activity poi(String language, String tourId, String poiId) throws Exception {
        Activity poi = TestApp.open(TestApp.poiScreen(app, language, tourId, poiId)).get();
        TestApp.settle();
        return poi;
    }

    @Test
    public void showsThePoiAndNextReplacesItWithTheFollowingOne() throws Exception {
        Activity poi = poi("fr_FR", "tour-city-fr", "poi-city-1-fr");

        assertEquals("Hôtel de ville", ((TextView) poi.findViewById(R.id.poi_title)).getText().toString());
        // This POI has exactly one image in its pager.
        assertEquals(1, ((AssetImagePager) poi.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, poi.findViewById(R.id.audio_player).getVisibility());
        assertEquals(View.VISIBLE, poi.findViewById(R.id.poi_related).getVisibility());

        // isShown needs the view and all its ancestors to be visible and attached, which is
        // stricter than getVisibility.
        assertTrue(poi.findViewById(R.id.poi_next).isShown());
        poi.findViewById(R.id.poi_next).performClick();
        Intent next = TestApp.nextScreen(app);

        assertEquals(PoiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("poi-city-2-fr", AndroidDataSerializer.poiIdFrom(next));
        assertEquals("tour-city-fr", AndroidDataSerializer.tourIdFrom(next));
        // Next replaces the current screen rather than stacking on it, so this activity is
        // finishing.
        assertTrue(poi.isFinishing());
    }

    @Test
    public void firstPoiHasNoPreviousAndLocatesItselfOnTheTourMap() throws Exception {
        Activity poi = poi("en_GB", "tour-city-en", "poi-city-1-en");

        assertFalse(poi.findViewById(R.id.poi_previous).isShown());
        assertTrue(poi.findViewById(R.id.poi_next).isShown());

        poi.findViewById(R.id.poi_locate).performClick();
        Intent map = TestApp.nextScreen(app);
        assertEquals(PoiMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("poi-city-1-en", AndroidDataSerializer.poiIdFrom(map));
        assertEquals("tour-city-en", AndroidDataSerializer.tourIdFrom(map));
    }

    @Test
    public void relatedPoiOpensItsOwnDetail() throws Exception {
        Activity poi = poi("en_GB", "tour-city-en", "poi-city-1-en");
        RecyclerView related = poi.findViewById(R.id.poi_related);
        // Adapter position 0 of the related list is the cathedral, which is poi-city-3-en.
        View cathedral = related.findViewHolderForAdapterPosition(0).itemView;
        // the cathedral has no author: its subject holds the date alone
        String subject = ((TextView) cathedral.findViewById(android.R.id.text2)).getText().toString();
        assertTrue(subject.contains("1250"));
        // Catches a missing author being joined into the subject as the text "null".
        assertFalse(subject.contains("null"));

        cathedral.performClick();
        Intent next = TestApp.nextScreen(app);

        assertEquals(PoiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("poi-city-3-en", AndroidDataSerializer.poiIdFrom(next));
    }

    @Test
    public void liveTranslateBarShowsOnAPoiWithAShowAndOpensItsGuideline() throws Exception {
        // poi-city-3-en is both the tour's last POI and the one with a live show.
        Activity poi = poi("en_GB", "tour-city-en", "poi-city-3-en");
        // the tour's last POI: no Next
        assertFalse(poi.findViewById(R.id.poi_next).isShown());
        assertTrue(poi.findViewById(R.id.poi_previous).isShown());
        View bar = poi.findViewById(R.id.inc_live_translate);
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.performClick();
        Intent guideline = TestApp.nextScreen(app);

        assertEquals(LiveTranslateGuidelineActivity.class.getName(), guideline.getComponent().getClassName());
        // The guideline screen reads this id with poiIdFrom to build its presenter.
        assertEquals("poi-city-3-en", AndroidDataSerializer.poiIdFrom(guideline));
    }

    @Test
    public void onTheAccessibleTourShowMoreAndTheAccessibilityButtonOpenTheReader() throws Exception {
        // The park tour's fixture carries both the long description and the accessibility setting.
        Activity poi = poi("en_GB", "tour-park-en", "poi-park-1-en");

        // the description is longer than the settings' collapsed line count
        View showMore = poi.findViewById(R.id.poi_description_expand).findViewById(R.id.show_more);
        assertTrue(showMore.isShown());
        showMore.performClick();
        Intent reader = TestApp.nextScreen(app);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());

        // the tour's configuration turns the accessibility mode on
        View accessibility = poi.findViewById(R.id.poi_description_accessibility);
        assertTrue(accessibility.isShown());
        accessibility.performClick();
        // A second call returns the intent started by the second click.
        reader = TestApp.nextScreen(app);
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives the POI's description, which includes this phrase.
        assertTrue(AndroidDataSerializer.textFrom(reader).toString().contains("locked every evening"));
    }
}

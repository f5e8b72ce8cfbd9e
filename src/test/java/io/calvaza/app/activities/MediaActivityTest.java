/*
 * Drives the media viewer end to end. Each test opens a POI screen, taps one page of its image
 * pager, and checks the intent that the tap produces. It then opens that intent as the viewer and
 * inspects it. The helper mediaScreen does all of the navigation and its intermediate checks, so
 * the tests only assert on the activity it returns.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.media.AssetImagePager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Media viewer: a tap on the POI pager sends selectMedia, the rules open the Media screen with the
 * POI's medias and the tapped index, and the viewer shows that media (an image with its title, a
 * video started in the video player).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    /**
     * A fresh application for each test. mediaScreen needs it to build the POI intent and to take
     * the next screen the app started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /**
     * index serves twice: as the pager page to show, and as the tag of the view to click. The
     * tapped page must therefore be the one currently laid out.
     */
    private Activity mediaScreen(String tourId, String poiId, int index) throws Exception {
        Activity poi = TestApp.open(TestApp.poiScreen(app, "en_GB", tourId, poiId)).get();
        TestApp.settle();
        AssetImagePager pager = poi.findViewById(R.id.pager);
        // The page jumps without animation (false). The settle that follows lets the pager lay out
        // that page before findViewWithTag looks it up.
        pager.setCurrentItem(index, false);
        TestApp.settle();
        pager.findViewWithTag(index).performClick();
        Intent media = TestApp.nextScreen(app);
        assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
        // The Media intent must carry the tapped index, since the viewer starts from that
        // position.
        assertEquals(index, AndroidDataSerializer.indexFrom(media));
        Activity viewer = TestApp.open(media).get();
        TestApp.settle();
        return viewer;
    }

    @Test
    public void tappedImageOpensInTheViewerWithItsTitle() throws Exception {
        Activity viewer = mediaScreen("tour-city-en", "poi-city-1-en", 0);

        // The first city POI has a single media, so the viewer's pager holds exactly one page and
        // shows that image's title.
        assertEquals(1, ((AssetImagePager) viewer.findViewById(R.id.media_pager)).getAdapter().getCount());
        assertEquals("Town hall", ((TextView) viewer.findViewById(R.id.media_title)).getText().toString());
    }

    @Test
    public void tappedVideoIsSelectedAndPlays() throws Exception {
        Activity viewer = mediaScreen("tour-park-en", "poi-park-3-en", 1);
        AssetImagePager pager = viewer.findViewById(R.id.media_pager);

        // Index 1 tapped on the POI pager must be the viewer's current page, which proves the
        // index travelled through the intent.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("The greenhouse in spring", ((TextView) viewer.findViewById(R.id.media_title)).getText().toString());
        // The viewer's pages are tagged with their position too, so tag 1 finds the video page.
        AbsVideoView video = (AbsVideoView) pager.findViewWithTag(1);
        assertEquals("video-park-3", video.getCurrentTrack().getTrackId());
        // The selected video is already playing, with no extra tap.
        assertTrue(video.isPlaying());
    }
}

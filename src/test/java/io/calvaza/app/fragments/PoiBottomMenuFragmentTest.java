/*
 * Robolectric tests for adding and removing a POI bookmark through the POI bottom menu and
 * checking the result in the bookmark list. Each test opens a POI screen and uses the menu helper
 * to get the menu dialog. It toggles the bookmark option, then uses bookmarkList to reach the list
 * through a rules link event. The first test goes on to follow the listed bookmark into its detail
 * and map screens and checks that each intent is marked as bookmark-related.
 */
package io.calvaza.app.fragments;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bookmarks: the POI menu adds and removes a bookmark, the bookmark list (the BookmarkList screen
 * the rules open) shows it, and its detail and map are the bookmark screens, not the tour's.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiBottomMenuFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /**
     * Clicks the header button and settles, then returns the dialog of the fragment found under
     * its class name. The lookup gives null, and the call fails, if the menu fragment was not
     * shown.
     */
    private static Dialog menu(AppCompatActivity poi) throws InterruptedException {
        poi.findViewById(R.id.header_right_button).performClick();
        TestApp.settle();
        return ((PoiBottomMenuFragment) poi.getSupportFragmentManager()
                .findFragmentByTag(PoiBottomMenuFragment.class.getName())).getDialog();
    }

    /**
     * Sends the bookmarks link and checks that the queued screen is PoiListActivity. The current
     * POI screen is paused and stopped before the list opens, as Android does when another screen
     * covers it. The returned RecyclerView's adapter count is the number of bookmarks.
     */
    private RecyclerView bookmarkList(ActivityController<?> current) throws Exception {
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/bookmarks"));
        Intent list = TestApp.nextScreen(app);
        current.pause().stop();
        assertEquals(PoiListActivity.class.getName(), list.getComponent().getClassName());
        ActivityController<?> controller = TestApp.open(list);
        TestApp.settle();
        return controller.get().findViewById(R.id.poi_list_recyclerview);
    }

    @Test
    public void addedBookmarkIsListedAndOpensAsABookmarkDetail() throws Exception {
        ActivityController<?> controller = TestApp.open(TestApp.poiScreen(app, "en_GB", "tour-city-en", "poi-city-2-en"));
        TestApp.settle();
        Dialog menu = menu((AppCompatActivity) controller.get());
        menu.findViewById(R.id.add_bookmark_option).performClick();
        TestApp.settle();
        // After adding, the same dialog swaps to showing the remove option.
        assertTrue(menu.findViewById(R.id.remove_bookmark_option).isShown());
        menu.dismiss();

        RecyclerView list = bookmarkList(controller);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the first row queues the detail screen, which the next line reads.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = TestApp.nextScreen(app);
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent is marked as bookmark-related, so the detail screen and the map reached from
        // it are the bookmark versions and not the tour's.
        assertTrue(AndroidDataSerializer.isBookmarkRelated(detail));
        assertEquals("poi-city-2-en", AndroidDataSerializer.poiIdFrom(detail));

        // The detail screen's locate button queues the map screen.
        TestApp.open(detail).get().findViewById(R.id.poi_locate).performClick();
        Intent map = TestApp.nextScreen(app);
        assertEquals(PoiMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(AndroidDataSerializer.isBookmarkRelated(map));
    }

    @Test
    public void secondClickRemovesTheBookmark() throws Exception {
        ActivityController<?> controller = TestApp.open(TestApp.poiScreen(app, "en_GB", "tour-city-en", "poi-city-2-en"));
        TestApp.settle();
        Dialog menu = menu((AppCompatActivity) controller.get());
        menu.findViewById(R.id.add_bookmark_option).performClick();
        TestApp.settle();
        // Clicking remove in the same dialog switches it back to the add option.
        menu.findViewById(R.id.remove_bookmark_option).performClick();
        TestApp.settle();
        assertTrue(menu.findViewById(R.id.add_bookmark_option).isShown());
        menu.dismiss();

        // After removal, the list has no rows.
        assertEquals(0, bookmarkList(controller).getAdapter().getItemCount());
    }
}

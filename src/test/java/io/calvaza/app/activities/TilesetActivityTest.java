package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Home tileset: the tiles come from settings, in their order, and a tile click follows that tile's
 * own link through the rules (the order rests on ListUtils.convertList, the tiles on ListUtils.isEmpty).
 */
@RunWith(RobolectricTestRunner.class)
public class TilesetActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // The app counts as launched before, with a locale, so launch opens home rather than the
        // language screen.
        ApplicationInjector.defaultSharedPreferences().edit().clear().commit();
        ApplicationInjector.defaultSharedPreferences().edit()
                .putBoolean("app-has-been-launched", true).putString("user-locale", "en_GB").commit();
    }

    @Test
    public void tileClickFollowsItsOwnLink() throws Exception {
        Activity home = TestApp.open(TestApp.launch(app)).get();
        ViewGroup grid = home.findViewById(R.id.tileset_grid);
        // The home list in settings gives five tiles, one per entry.
        assertEquals(5, grid.getChildCount());

        // the fourth entry of the home list links to calvaza://local/tileset?name=more
        grid.getChildAt(3).performClick();
        Intent next = TestApp.nextScreen(app);

        assertEquals(TilesetActivity.class.getName(), next.getComponent().getClassName());
        // The link's name parameter travels to the new screen, which loads that list: four tiles
        // for "more".
        assertEquals("more", AndroidDataSerializer.nameFrom(next));
        ViewGroup moreGrid = TestApp.open(next).get().findViewById(R.id.tileset_grid);
        assertEquals(4, moreGrid.getChildCount());
    }
}

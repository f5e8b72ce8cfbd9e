/*
 * Clears preferences, launches the app and opens the screen it leads to. It taps the flag tagged
 * fr_FR in the language wrapper, then checks that user-locale holds fr_FR and that the rules start
 * TilesetActivity next.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Choose language: a flag click stores the locale and the rules open Home. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // commit writes synchronously, so the cleared state is in place before the launch.
        ApplicationInjector.defaultSharedPreferences().edit().clear().commit();
    }

    @Test
    public void flagClickStoresLocaleAndOpensHome() throws Exception {
        Activity language = TestApp.open(TestApp.launch(app)).get();

        language.findViewById(io.calvaza.app.R.id.language_wrapper).findViewWithTag("fr_FR").performClick();
        Intent next = TestApp.nextScreen(app);

        assertEquals("fr_FR", ApplicationInjector.defaultSharedPreferences().getString("user-locale", null));
        assertNotNull(next);
        assertEquals(TilesetActivity.class.getName(), next.getComponent().getClassName());
    }
}

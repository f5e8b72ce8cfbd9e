/*
 * Checks the tour list opened from the home's tour list link. Once a language is chosen, the list
 * shows that language's tours, and a tap asks the rules engine for the tapped tour's detail
 * screen.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

import static io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory.selectLinkEvent;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TourListActivityTest {

    /** Language chosen, the home's tour list link opens the tours of that language; a tap asks for its detail. */
    @Test
    public void listsTheToursOfTheChosenLanguageAndOpensTheTappedOne() throws Exception {
        Application app = TestApp.start();
        // The language must be chosen before the link is sent; the list holds only that language's
        // tours.
        TestApp.chooseLanguage(app, "en_GB");
        RulesEngineInjector.rulesEngine().send(selectLinkEvent("calvaza://local/tourlist"));
        Activity list = TestApp.open(TestApp.nextScreen(app)).get();
        TestApp.settle();

        ViewGroup grid = list.findViewById(R.id.tour_list_grid);
        // Two tiles for the English tours.
        assertEquals(2, grid.getChildCount());
        // The second tile is the park walk; its click yields the detail intent checked below.
        grid.getChildAt(1).performClick();
        Intent detail = TestApp.nextScreen(app);
        assertEquals(TourDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("tour-park-en", detail.getStringExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID"));
    }
}

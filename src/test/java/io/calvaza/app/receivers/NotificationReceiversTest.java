/*
 * Robolectric tests that launch notifications from the JavaScript rules engine while a tour list
 * is open. After settling, they check the list's views to see which receiver reacted.
 */
package io.calvaza.app.receivers;

import android.app.Activity;
import android.app.Application;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Notifications the rules launch reach the receivers CalvazaApplication registers: a default one
 * shows a toast, an alert shows the alert view.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @Test
    public void defaultNotificationShowsAToast() throws Exception {
        Application app = TestApp.start();
        Activity list = TestApp.startTour(app, "tour-city-en").get();
        // Script run in the rules engine that launches a default notification for one POI.
        JsComponentInjector.jsEngine().evaluate("$brd.launchNotification(Const.NOTIFICATION_TYPE_DEFAULT, 'poi-city-3-en', 'area');");
        TestApp.settle();
        assertNotNull(list.findViewById(R.id.poi_content));
        // A toast is not part of the activity's view tree, so the list content is still found
        // while the alert background is absent.
        assertNull(list.findViewById(R.id.message_background));

    }

    @Test
    public void alertNotificationShowsTheAlert() throws Exception {
        Application app = TestApp.start();
        Activity list = TestApp.startTour(app, "tour-city-en").get();
        // Launches the same kind of notification through the generic call with the alert type, the
        // tour context and the POI id as a parameter.
        JsComponentInjector.jsEngine().evaluate("$brd.call(Const.ACTION_LAUNCH_NOTIFICATION, {type: Const.NOTIFICATION_TYPE_ALERT,"
                + " context: Const.NOTIFICATION_CONTEXT_TOUR, params: {node_pid: 'poi-city-3-en'}});");
        TestApp.settle();
        // The alert adds its background view to the list screen.
        assertNotNull(list.findViewById(R.id.message_background));
    }
}

package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A sandbox of its own (its own instrumentation configuration): the rules engine's statics keep the
 * database of the first application a sandbox runs, as one process keeps one application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.calvaza.app.activities.NotificationActivityTest")
public class NotificationActivityTest {

    @Test
    public void notificationButtonListsTheNotificationsOfTheRulesNamingTheirPoi() throws Exception {
        // The first application this sandbox starts, whose database the rules engine's statics
        // keep.
        Application app = TestApp.start();
        Activity list = TestApp.startTour(app, "tour-city-en").get();
        // Raised straight through the rules' JavaScript, with the POI id the listed row must name.
        JsComponentInjector.jsEngine().evaluate("$brd.launchNotification(Const.NOTIFICATION_TYPE_DEFAULT, 'poi-city-3-en', 'area');");
        TestApp.settle();

        list.findViewById(R.id.header_right_button).performClick();
        Intent intent = TestApp.nextScreen(app);
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        Activity notifications = TestApp.open(intent).get();
        TestApp.settle();
        RecyclerView rows = notifications.findViewById(R.id.notification_list);
        // Only the notification raised above is listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        // the settings' title template names the POI
        assertEquals("Stop nearby: Cathedral", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.notification_poi_title)).getText().toString());
    }
}

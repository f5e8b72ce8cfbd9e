/*
 * Robolectric test of the connectivity receiver the application registers at run time. The test
 * launches the app and drains the services started during launch. It then broadcasts
 * CONNECTIVITY_ACTION and settles, and collects every UpdateService start as its item id and
 * tour-set flag, in start order.
 */
package io.calvaza.app.receivers;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.calvaza.app.TestApp;
import io.calvaza.app.services.update.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangedReceiverTest {

    /** The receiver the application registers at run time asks for an update of the tour set and of every tour. */
    @Test
    public void aConnectivityChangeUpdatesTheTourSetAndEveryTour() throws Exception {
        Application app = TestApp.start();
        TestApp.launch(app);
        // Drains the services started during launch, so only starts caused by the broadcast are
        // collected below.
        while (shadowOf(app).getNextStartedService() != null) {
            // only the updates the broadcast asks for are looked at
        }

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.settle();

        List<String> updates = new ArrayList<>();
        Intent started;
        // Starts of other services are skipped; each UpdateService start becomes "id flag".
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(UpdateService.class.getName())) {
                updates.add(started.getStringExtra(UpdateService.EXTRA_ITEM_ID) + " "
                        + started.getBooleanExtra(UpdateService.EXTRA_IS_TOURSET, false));
            }
        }
        // The tour set "inv-calvaza" comes first with the flag true, followed by each tour in this
        // order with the flag false.
        assertEquals(Arrays.asList("inv-calvaza true", "tour-city-fr false", "tour-city-en false",
                "tour-park-fr false", "tour-park-en false"), updates);
    }
}

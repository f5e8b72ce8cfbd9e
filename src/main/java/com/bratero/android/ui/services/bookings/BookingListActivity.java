/*
 * Lists the user's bookings, sorted with BookingComparator, in a stateful RecyclerView that has
 * loading and empty views. loadBookings reads them from the booking repository behind the service
 * locator. It runs once in onCreate and again on each BookingDataSource.RELOAD_ACTION broadcast,
 * until onDestroy unregisters the receiver. When reading fails, the repository is cleared, a
 * reload broadcast is sent, the list is emptied and a translated error toast is shown. The
 * ignoreOwnReload flag stops that broadcast from starting another load here, which would otherwise
 * repeat on every failure.
 */
package com.bratero.android.ui.services.bookings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.android.ui.common.StatefulRecyclerView;

import app.park.core.data.model.analytics.AnalyticsScreen2;
import app.park.core.data.model.content.booking.Booking;
import app.park.core.data.model.service.ReservedService;
import app.park.core.data.sort.booking.BookingComparator;
import app.park.core.data.source.booking.BookingDataSource;
import app.park.core.data.tools.Analytics;
import app.park.core.data.tools.ServiceLocator;
import app.park.core.ui.common.activity.BaseActivity;
import app.park.core.ui.common.activity.ServiceActivity;
import app.park.core.ui.screens.bookings.BookingListActionListener;
import app.park.core.ui.screens.bookings.BookingListAdapter;
import app.park.core.ui.screens.bookings.BookingListBackListener;
import app.park.core.ui.screens.bookings.BookingListItemListener;
import app.park.core.util.broadcast.Broadcasts;
import app.park.core.util.log.Logger;

import es.bratero.espana.R;

import translation.engine.kit.global.AppGlobals;

import java.util.Collections;
import java.util.List;

public class BookingListActivity extends BaseActivity {

    public static final String TAG = BookingListActivity.class.getSimpleName();

    /**
     * A non-null service is passed as its enum ordinal under ServiceActivity.EXTRA_SERVICE. A null
     * service adds no extra.
     */
    public static void start(final Context context, final ReservedService reservedService) {
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);

        final Intent intent = new Intent(context, BookingListActivity.class);
        if (reservedService != null)
            intent.putExtra(ServiceActivity.EXTRA_SERVICE, reservedService.ordinal());
        context.startActivity(intent);
    }

    public BookingListAdapter adapter;
    public StatefulRecyclerView recyclerView;

    /**
     * Set just before this activity sends its own reload broadcast, and cleared by the first
     * broadcast received after that.
     */
    private boolean ignoreOwnReload;

    public final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Consumes exactly one broadcast: the first one after a failed load is taken to be
            // this activity's own and is skipped.
            if (ignoreOwnReload) {
                ignoreOwnReload = false;
                return;
            }
            loadBookings();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        setContentView(R.layout.booking_list);
        Analytics.getInstance().trackScreen(AnalyticsScreen2.ANALYTICS_SCREEN_BOOKINGS);

        final f.a.a.a_2.a_3 sbR = new f.a.a.a_2.a_3();
        sbR.b(2);
        sbR.c(findViewById(R.id.booking_list_root));

        findViewById(R.id.booking_list_back).setOnClickListener(new BookingListBackListener(this));

        ((ImageView)findViewById(R.id.booking_list_action)).setOnClickListener(new BookingListActionListener(this));

        adapter = new BookingListAdapter(new BookingListItemListener(this));

        recyclerView = findViewById(R.id.booking_list);
        recyclerView.setEmptyView(findViewById(R.id.booking_list_empty));
        recyclerView.setLoadingView(findViewById(R.id.booking_list_loading));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Subscribe for datasource reloading before the first load, so that a failed load's own
        // broadcast reaches the receiver and is skipped there
        Broadcasts.register(BookingDataSource.RELOAD_ACTION, reloadReceiver);

        loadBookings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);
        // Stops reloads from reaching the destroyed activity. It also releases the receiver, which
        // as an anonymous inner class holds a reference to this activity.
        Broadcasts.broadcastManager.unregisterReceiver(reloadReceiver);
    }

    public final void loadBookings() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadBookings", null);

        // Both the success path and the failure path turn loading off again.
        recyclerView.setLoading(true);
        try {
            final List<Booking> bookings = ((BookingDataSource) ServiceLocator.getDataSource()).repository.getBookings();
            // Sorts in place, so getBookings must return a mutable list. An unmodifiable one
            // throws UnsupportedOperationException, which is handled like a failed fetch.
            Collections.sort(bookings, new BookingComparator());
            adapter.j(bookings);
            recyclerView.setLoading(false);
        }
        catch (Exception e) {
            // Unable to fetch bookings...
            ((BookingDataSource) ServiceLocator.getDataSource()).repository.clear();
            // This activity is itself registered for RELOAD_ACTION, so it skips the broadcast
            // it sends here rather than calling loadBookings again.
            ignoreOwnReload = true;
            // Any other receiver registered for RELOAD_ACTION learns of the cleared repository
            // through this broadcast.
            Broadcasts.send(BookingDataSource.RELOAD_ACTION);
            // Empties the adapter so that no bookings from before the clear stay on screen.
            adapter.clear();
            recyclerView.setLoading(false);
            Toast.makeText(this, AppGlobals.translator.resolve(AppGlobals.translator.dictionary.lookup("booking.error.title")), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a list of click-and-collect orders, optionally launched with an order status passed as an
 * intent extra. onCreate inflates the layout, wires the list and its adapter, runs fetchOrders
 * once, then registers refreshReceiver so every orders-changed broadcast runs fetchOrders again.
 * fetchOrders reads the repository's order store, transforms it, and hands the result to success
 * and error consumers that hold this activity; onDestroy unregisters the receiver.
 */
package com.bratero.android.ui.services.cnc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.android.ui.common.StatefulRecyclerView;

import d.d.a.h.f.a.AnalyticsScreen;
import d.d.a.h.f.k.OrderStatus;
import d.d.a.h.g.Analytics;
import d.d.a.h.g.ServiceLocator;
import d.d.a.h.n.c.OrderRepositoryImpl;
import d.d.a.i.a.h.ActivityExtras;
import d.d.a.i.a.h.BaseActivity;
import d.d.a.i.j.v.OrdersAdapter;
import d.d.a.i.j.v.OrdersBackListener;
import d.d.a.i.j.v.OrdersActionListener;
import d.d.a.i.j.v.OrdersSuccessConsumer;
import d.d.a.i.j.v.OrdersErrorConsumer;
import d.d.a.i.j.v.OrdersMapper;
import d.d.a.i.j.v.OrdersFilter;
import d.d.a.i.j.v.OrdersEmptySource;
import d.d.a.j.f.BroadcastManager;
import d.d.a.j.g.Logger;
import d.d.a.j.g.Logger.LogLevel;

import es.bratero.espana.R;

import java.util.Objects;

import o.a0;
import o.c0;
import o.m0.a.a2;
import o.m0.e.k_2;
import o.m0.e.p;
import o.w;
import o.z;

public class CnCOrdersActivity extends BaseActivity {
    // LOGGER
    public static final String TAG = CnCOrdersActivity.class.getSimpleName();

    // STATIC
    public static void start(@NonNull final Context context, final OrderStatus status) {
        Logger.log(LogLevel.DEBUG, TAG, "start", null);
        final Intent intent = new Intent(context, CnCOrdersActivity.class);
        if (status != null) {
            // The status travels as its enum ordinal and is omitted when null, so a reader must
            // handle a missing extra and map the ordinal back through the same OrderStatus order.
            intent.putExtra(ActivityExtras.EXTRA_ORDER_STATUS, status.ordinal());
        }
        context.startActivity(intent);
    }

    public final void fetchOrders() {
        Logger.log(LogLevel.DEBUG, TAG, "fetchOrders", null);
        // Dereferences ordersList, so this must not run before onCreate assigns it.
        ordersList.setLoading(true);

        // The cast assumes ServiceLocator hands back an OrderRepositoryImpl and throws
        // ClassCastException otherwise; the store's orders pass through OrdersMapper and then
        // OrdersFilter.
        final a0 orders = w.m(((OrderRepositoryImpl) ServiceLocator.orderRepository()).orderStore.getOrders()).l(OrdersMapper.INSTANCE).F(OrdersFilter.INSTANCE).k(p.INSTANCE).D().E();

        // SUBSCRIBE ON IO
        final z ioScheduler = o.q0.a_2.c();
        a0 subscribed;
        // Both branches bind the chain to ioScheduler and differ only by the runtime type of
        // orders.
        if (orders instanceof k_2) {
            subscribed = ((k_2) orders).k(ioScheduler);
        } else {
            subscribed = new a0<>(new c0(orders, ioScheduler));
        }

        // OBSERVE ON MAIN THREAD
        final z mainScheduler = o.k0.b.a_2.a();
        a0 observed;
        if (subscribed instanceof k_2) {
            observed = ((k_2) subscribed).k(mainScheduler);
        } else {
            Objects.requireNonNull(mainScheduler, "scheduler is null");
            observed = new a0<>(new a2<>(subscribed.a, mainScheduler));
        }
        // Success and error results both go to consumers holding this activity, so any list update
        // or loading reset happens there.
        observed.h(new OrdersSuccessConsumer(this), new OrdersErrorConsumer(this));
    }


    @SuppressWarnings("FieldCanBeLocal")
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            fetchOrders();
        }
    };

    public OrdersAdapter adapter;

    public StatefulRecyclerView ordersList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(LogLevel.DEBUG, TAG, "onCreate", null);

        // INFLATE
        this.setContentView(R.layout.cnc_orders);

        // ANALYTICS
        Analytics.tracker().trackScreen(AnalyticsScreen.ANALYTICS_CNC_ORDERS);


        final f.a.a.a_2.a_3 rootHelper = new f.a.a.a_2.a_3();
        rootHelper.b(2);
        rootHelper.c(findViewById(R.id.cnc_orders_root));

        // BINDING
        findViewById(R.id.cnc_orders_back).setOnClickListener(new OrdersBackListener(this));
        findViewById(R.id.cnc_orders_action).setOnClickListener(new OrdersActionListener(this));

        // ADAPTER
        adapter = new OrdersAdapter(OrdersEmptySource.INSTANCE);

        // LIST
        ordersList = findViewById(R.id.cnc_orders_list);
        ordersList.setEmptyView(findViewById(R.id.cnc_orders_list_empty));
        ordersList.setLoadingView(findViewById(R.id.cnc_orders_list_loading));
        ordersList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Declares that adapter content changes never alter the list's own size.
        ordersList.setHasFixedSize(true);
        ordersList.setAdapter(adapter);

        // DATA
        fetchOrders();

        // Registered after the first fetch, so only later changes trigger refreshes.
        BroadcastManager.register(OrderRepositoryImpl.ACTION_ORDERS_CHANGED, refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(LogLevel.DEBUG, TAG, "onDestroy", null);

        // Undoes the registration from onCreate so broadcasts stop reaching this destroyed
        // activity.
        BroadcastManager.manager.unregisterReceiver(refreshReceiver);
    }
}

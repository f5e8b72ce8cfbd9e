/*
 * Refreshes tour data when a broadcast arrives while the network is available. It first asks the
 * updaters to refresh the tour set, then loads the stored tour ids and requests an update for each
 * one. The no-argument constructor, which Android needs in order to create the receiver, takes its
 * collaborators from the injectors. The other constructor accepts them directly.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.deciders.NetworkDeciderInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.mvp.updaters.DataUpdaters;

import java.util.List;

import rx.functions.Action1;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @NonNull
    private final DataUpdaters dataUpdaters;
    @NonNull
    private final NetworkDecider networkDecider;
    @NonNull
    private final NodeRepository nodeRepository;
    @NonNull
    private TransformerProvider transformerProvider;

    public ConnectivityChangedReceiver() {
        this(UpdatersInjector.dataUpdaters(), NetworkDeciderInjector.networkDecider(), CalvazaData.nodeRepository(), RxInjectors.transformerProvider());
    }

    public ConnectivityChangedReceiver(@NonNull DataUpdaters dataUpdaters, @NonNull NetworkDecider networkDecider, @NonNull NodeRepository nodeRepository, @NonNull TransformerProvider transformerProvider) {
        this.dataUpdaters = dataUpdaters;
        this.networkDecider = networkDecider;
        this.nodeRepository = nodeRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped before the network is checked.
        if (intent.getAction() == null) {
            return;
        }
        if (networkDecider.hasNetwork()) {
            dataUpdaters.updateTourSet();
            // The tour-set update is requested before the id query runs. Errors from the query go
            // to NoOpAction; without an error action, RxJava 1's subscribe would raise
            // OnErrorNotImplementedException. A failed query therefore only skips the per-tour
            // updates.
            nodeRepository.tourIdsByLang("%")
                .compose(transformerProvider.getForSingleList(String.class))
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> tourIds) {
                        // Each id gets its own update request, and an empty list triggers none.
                        for (String tourId : tourIds) {
                            dataUpdaters.updateTour(tourId);
                        }
                    }
                }, new NoOpAction());
        }
    }
}

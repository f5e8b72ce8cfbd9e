/*
 * Wires the tour data item updater: a ToursqlItemUpdater that takes a decider, the toursql manager
 * from CalvazaData and a listener. The decider joins a Wi-Fi-only decider, built from preferences
 * and the application context, with a decider over the saved tour repository. The listener joins a
 * notifying listener with a logging listener. All the parts come from private factories, and each
 * itemUpdater() call builds a new graph of them.
 */
package io.calvaza.app.injectors.services;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.service.decider.CompositeItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.CompositeUpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.NotifyingUpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;
import io.calvaza.android.manager.tourdata.service.updater.ToursqlItemUpdater;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.deciders.SavedTourRepositoryUpdateDecider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.providers.DefaultUpdateNotificationProvider;
import io.calvaza.app.services.update.LoggingUpdateServiceListener;
import io.calvaza.app.services.update.OverridingAllowingWifiOnlyUpdateDecider;

public class UpdateServiceInjector {
    @NonNull
    public static ItemUpdater itemUpdater() {
        return new ToursqlItemUpdater(itemUpdateDecider(), CalvazaData.toursqlManager(),
                updateServiceListener());
    }

    @NonNull
    private static ItemUpdateDecider itemUpdateDecider() {
        // In the composite the Wi-Fi decider comes first and the saved-tour decider second. How
        // their answers combine is left to CompositeItemUpdateDecider.
        return CompositeItemUpdateDecider.compositeItemUpdateDecider(new OverridingAllowingWifiOnlyUpdateDecider(
                        AndroidPreferencesInjector.preferences(), ApplicationInjector.applicationContext()),
                new SavedTourRepositoryUpdateDecider(SavedTourRepositoryInjector.savedTourRepository()));
    }

    @NonNull
    private static UpdateServiceListener updateServiceListener() {
        // In the composite the notifying listener comes before the logging one.
        return CompositeUpdateServiceListener.compositeUpdateServiceListener(notifyingUpdateServiceListener(),
                loggingUpdateServiceListener());
    }

    @NonNull
    private static LoggingUpdateServiceListener loggingUpdateServiceListener() {
        return new LoggingUpdateServiceListener("UpdateService");
    }

    @NonNull
    private static UpdateServiceListener notifyingUpdateServiceListener() {
        // Passes the literal 124 unchanged, together with a notification provider built from the
        // application context and CalvazaData.nodeRepository().
        return new NotifyingUpdateServiceListener(124, updateNotificationProvider());
    }

    @NonNull
    private static DefaultUpdateNotificationProvider updateNotificationProvider() {
        return new DefaultUpdateNotificationProvider(ApplicationInjector.applicationContext(),
                CalvazaData.nodeRepository());
    }
}

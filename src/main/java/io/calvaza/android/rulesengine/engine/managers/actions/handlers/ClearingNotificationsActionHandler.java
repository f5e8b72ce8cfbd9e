/*
 * Clears the notification repository's tour items whenever a LOAD_TOUR action arrives, leaving
 * every other action and all invalid actions untouched.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LOAD_TOUR;

public class ClearingNotificationsActionHandler extends NoOpCalvazaActionHandler {

    @NonNull
    private final NotificationRepository notificationRepository;

    public ClearingNotificationsActionHandler(@NonNull NotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        // The parameter map is never read, so this runs for every LOAD_TOUR, even one whose pid is
        // missing or empty and which the tour loader therefore skips.
        if (name == LOAD_TOUR) {
            notificationRepository.clearTourItems();
        }
    }
}

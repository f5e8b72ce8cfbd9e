/*
 * Builds the Android notifications shown while an item updates: at start, during progress, on
 * error and on completion. Each takes a title and a flag saying whether the item is a tour set.
 */
package io.calvaza.android.manager.tourdata.providers;

import android.app.Notification;
import android.support.annotation.NonNull;

public interface UpdateNotificationProvider {

    @NonNull
    Notification getOnStartNotification(boolean isTourSet, String title);

    /**
     * Progress is reported together with the total download size, so the notification can show how
     * far along the download is.
     */
    @NonNull
    Notification getOnProgressNotification(boolean isTourSet, String title, int progress, int downloadSize);

    @NonNull
    Notification getOnErrorNotification(boolean isTourSet, String title);

    @NonNull
    Notification getOnCompleteNotification(boolean isTourSet, String title);

}

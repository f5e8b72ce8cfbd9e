/*
 * Declares a JsNotification store that callers query by long pid, add to, list in full, and clear
 * either entirely or of tour items.
 */
package io.calvaza.android.rulesengine.engine.repository;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.model.JsNotification;

import java.util.List;

public interface NotificationRepository {

    JsNotification getNotification(long pid);

    JsNotification addNotification(@NonNull JsNotification badgeItem);

    List<JsNotification> getAllNotifications();

    void clearAll();

    void clearTourItems();
}

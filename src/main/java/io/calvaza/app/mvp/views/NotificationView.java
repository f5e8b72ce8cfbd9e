/*
 * View contract that receives notification items one at a time and adds each.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.notification.NotificationItem;

import org.jetbrains.annotations.NotNull;

public interface NotificationView {

    void addNotification(@NotNull NotificationItem notificationItem);
}

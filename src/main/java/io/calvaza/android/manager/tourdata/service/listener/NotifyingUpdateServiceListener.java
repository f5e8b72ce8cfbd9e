/*
 * Shows an update's lifecycle as one notification under a fixed id: the start event moves the
 * service into the foreground, progress events replace the notification with a count of downloaded
 * assets, and error or completion posts a final notification and leaves the foreground.
 * Notification contents come from the injected provider. The asset counters are per-instance
 * state, so onUpdateStarted must run before progress events, and overlapping updates would share
 * the counts.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class NotifyingUpdateServiceListener implements UpdateServiceListener {
 private final int notificationId;
 @NonNull private final UpdateNotificationProvider updateNotificationProvider;
 /**
  * Total from the latest start event; used as the denominator in progress notifications.
  */
 private int totalAssetCount;
 /**
  * Reset to zero on start and incremented before each progress notification, so the first asset
  * reports 1.
  */
 private int downloadedAssetCount;

 public NotifyingUpdateServiceListener(int notificationId, @NonNull UpdateNotificationProvider updateNotificationProvider) {
  this.notificationId = notificationId;
  this.updateNotificationProvider = updateNotificationProvider;
 }

 @Override
 public void onUpdateStarted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, int totalAssetCount) {
  service.startForeground(notificationId, updateNotificationProvider.getOnStartNotification(isTourSet, itemId));
  this.totalAssetCount = totalAssetCount;
  this.downloadedAssetCount = 0;
 }

 @Override
 public void onUpdateProgress(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @NonNull Asset asset) {
  NotificationManager notificationManager =
   (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

  notificationManager.notify(
   notificationId,
   updateNotificationProvider.getOnProgressNotification(isTourSet, itemId, totalAssetCount, ++downloadedAssetCount));
 }

 @Override
 public void onUpdateError(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @Nullable Throwable throwable) {
  NotificationManager notificationManager =
   (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

  notificationManager.notify(notificationId, updateNotificationProvider.getOnErrorNotification(isTourSet, itemId));

  // Passing false keeps the final notification visible after the service leaves the foreground.
  service.stopForeground(false);
 }

 @Override
 public void onUpdateCompleted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId) {
  NotificationManager notificationManager =
   (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

  notificationManager.notify(notificationId, updateNotificationProvider.getOnCompleteNotification(isTourSet, itemId));

  service.stopForeground(false);
 }
}

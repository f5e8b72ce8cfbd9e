/*
 * Allows an update only while the device's active network is connected over Wi-Fi; the item type
 * and id are ignored.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

public class AllowingWifiOnlyUpdateDecider implements ItemUpdateDecider {
 @NonNull private final ConnectivityManager connectivityManager;

 public AllowingWifiOnlyUpdateDecider(@NonNull Context context) {
  connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 }

 @Override public boolean shouldUpdate(boolean isTourSet, @NonNull String itemId) {
  NetworkInfo info = connectivityManager.getActiveNetworkInfo();
  // No active network, or any state other than CONNECTED, gives false before the type is checked.
  return !(info == null || info.getState() != NetworkInfo.State.CONNECTED) && info.getType() == ConnectivityManager.TYPE_WIFI;
 }
}

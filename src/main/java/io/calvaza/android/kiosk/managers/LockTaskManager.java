/*
 * Contract for entering and leaving lock task mode for an activity, plus clear. NO_OP implements
 * all three methods as empty bodies.
 */
package io.calvaza.android.kiosk.managers;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface LockTaskManager {

  LockTaskManager NO_OP = new LockTaskManager() {
    @Override public final void clear() {}
    @Override public final void start(@NonNull Activity activity) {}
    @Override public final void stop(@NonNull Activity activity) {}
  };

  void start(@NonNull Activity activity);
  void stop(@NonNull Activity activity);
  void clear();
}

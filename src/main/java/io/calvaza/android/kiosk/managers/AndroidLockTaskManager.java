/*
 * Enters and leaves Android lock task mode for an activity, keeping a local flag so repeated start
 * or stop calls are skipped.
 */
package io.calvaza.android.kiosk.managers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.annotation.NonNull;

@TargetApi(21)
public class AndroidLockTaskManager implements LockTaskManager {

  private boolean isLocked;

  @Override
  public void start(@NonNull Activity activity) {
    if (!isLocked) {
      activity.startLockTask();
      isLocked = true;
    }
  }

  @Override
  public void stop(@NonNull Activity activity) {
    if (isLocked) {
      activity.stopLockTask();
      isLocked = false;
    }
  }

  /**
   * Resets the flag without calling stopLockTask, so the next start calls startLockTask again.
   */
  @Override
  public void clear() {
    isLocked = false;
  }
}

/*
 * Decides, per tour or tour set id, whether an update may run.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import android.support.annotation.NonNull;

public interface ItemUpdateDecider {
 boolean shouldUpdate(boolean isTourSet, @NonNull String itemId);
}

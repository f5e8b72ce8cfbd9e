/*
 * Combines deciders with logical AND: an item is updated only when every wrapped decider agrees.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class CompositeItemUpdateDecider implements ItemUpdateDecider {
 @NonNull private final List<ItemUpdateDecider> deciders;

 private CompositeItemUpdateDecider(ItemUpdateDecider... deciders) {
  this.deciders = Arrays.asList(deciders);
 }

 public static ItemUpdateDecider compositeItemUpdateDecider(ItemUpdateDecider... deciders) {
  return new CompositeItemUpdateDecider(deciders);
 }

 @Override public boolean shouldUpdate(boolean isTourSet, @NonNull String itemId) {
  // Stops at the first refusal, so later deciders are not asked; with no deciders the loop is
  // empty and the result is true.
  for (ItemUpdateDecider decider : deciders) {
   if (!decider.shouldUpdate(isTourSet, itemId)) return false;
  }
  return true;
 }
}

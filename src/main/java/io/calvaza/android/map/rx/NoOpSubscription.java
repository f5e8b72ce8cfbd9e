/*
 * Placeholder subscription whose unsubscribe does nothing and which never reports being
 * unsubscribed.
 */
package io.calvaza.android.map.rx;

import rx.Subscription;

public class NoOpSubscription implements Subscription {
  @Override
  public boolean isUnsubscribed() {
    return false;
  }

  @Override
  public void unsubscribe() {

  }
}

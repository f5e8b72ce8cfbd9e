/*
 * A Subscription whose unsubscribe does nothing and which always reports that it is still
 * subscribed.
 */
package io.calvaza.android.utils.rx;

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

/*
 * A Subscription that holds nothing: unsubscribe does nothing and isUnsubscribed always reports
 * false.
 */
package io.calvaza.app.mvp.rx;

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

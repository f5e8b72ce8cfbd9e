/*
 * Contract for checking, pricing and buying in-app items by SKU, with each answer delivered as an
 * RxJava Single.
 */
package io.calvaza.app.managers;

import android.app.PendingIntent;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface BillingManager
{
    /**
     * NO_OP reports every SKU as purchased and prices each one as an empty string. It emits null
     * for the purchase intent, so callers given it must accept a null PendingIntent.
     */
    BillingManager NO_OP = new BillingManager()
    {
        @Override
        public final Single<Boolean> isSkuPurchased(@NotNull String s)
        {
            return Single.just(Boolean.TRUE);
        }

        @Override
        public final Single<String> getSkuPrice(@NotNull String s)
        {
            return Single.just("");
        }

        @Override
        public final Single<PendingIntent> purchaseSku(@NotNull String s)
        {
            return Single.just(null);
        }
    };

    Single<Boolean> isSkuPurchased(@NotNull String sku);

    Single<String> getSkuPrice(@NotNull String sku);

    Single<PendingIntent> purchaseSku(@NotNull String sku);
}

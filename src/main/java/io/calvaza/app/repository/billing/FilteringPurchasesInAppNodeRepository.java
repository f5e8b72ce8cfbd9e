/*
 * Looks up a node's in-app purchase identifier and, when there is one, combines the billing
 * manager's ownership answer and price for it into one Sku using Single.zip. A node whose
 * identifier is null or empty yields a Single that succeeds with null instead of a Sku, so callers
 * must handle a null value rather than an error.
 */
package io.calvaza.app.repository.billing;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.managers.BillingManager;
import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.repository.InAppNodeRepository;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Implementation of {@link InAppNodeRepository} that resolves the in-app Sku of a node together with its
 * ownership state and price from the {@link BillingManager}.
 * <p/>
 * When the node has no Sku, null is returned.
 */
public class FilteringPurchasesInAppNodeRepository implements InAppNodeRepository {
    @NonNull
    private final NodeRepository nodeRepository;
    @NonNull
    private final BillingManager billingManager;

    public FilteringPurchasesInAppNodeRepository(@NonNull NodeRepository nodeRepository,
            @NonNull BillingManager billingManager) {
        this.nodeRepository = nodeRepository;
        this.billingManager = billingManager;
    }

    @Override
    public Single<Sku> skuForNode(final @NotNull String nodeId) {
        // flatMap queries billing only after the node's identifier has arrived; an error from the
        // node repository reaches the subscriber unchanged and billing is never asked.
        return nodeRepository.inAppSkuById(nodeId).flatMap(new Func1<String, Single<Sku>>() {
            @Override
            public Single<Sku> call(final String identifier) {
                if (StringUtils.isEmptyOrNull(identifier)) {
                    // Null is emitted as a success value, so a node without an identifier
                    // completes normally instead of failing.
                    return Single.just(null);
                }

                // zip waits for both billing Singles; if either fails, the result fails and no Sku
                // is built.
                return Single.zip(billingManager.isSkuPurchased(identifier), billingManager.getSkuPrice(identifier),
                        new Func2<Boolean, String, Sku>() {
                            @Override
                            public Sku call(Boolean owned, String price) {
                                return Sku.Builder.sku().withIdentifier(identifier).withIsOwned(owned).withPrice(price)
                                        .build();
                            }
                        });
            }
        });
    }
}

/*
 * Supplies the in-app node repository by combining the shared tour-data node repository with the
 * billing manager in a FilteringPurchasesInAppNodeRepository. Each call builds a new wrapper
 * around whatever those two accessors return.
 */
package io.calvaza.app.injectors;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.InAppNodeRepository;
import io.calvaza.app.repository.billing.FilteringPurchasesInAppNodeRepository;

import static io.calvaza.android.manager.tourdata.CalvazaData.nodeRepository;
import static io.calvaza.app.injectors.BillingManagerInjector.billingManager;

public class InAppNodeRepositoryInjector {

    @NonNull
    public static InAppNodeRepository inAppNodeRepository() {
        return new FilteringPurchasesInAppNodeRepository(
                nodeRepository(),
                billingManager()
        );
    }
}

/*
 * Supplies the BillingManager by delegating to PlayStoreBillingManagerInjector.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.managers.BillingManager;

public class BillingManagerInjector {
    public static BillingManager billingManager() {
        return PlayStoreBillingManagerInjector.playStoreBillingManager();
    }
}

/*
 * Returns the billing manager's NO_OP instance, so no store billing is wired here.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.managers.BillingManager;

public class PlayStoreBillingManagerInjector {

    public static BillingManager playStoreBillingManager() {
        return BillingManager.NO_OP;
    }
}

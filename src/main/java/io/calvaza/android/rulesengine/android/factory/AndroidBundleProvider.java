/*
 * Supplies a new, empty Bundle on every get call, so callers never share one instance.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.os.Bundle;

import io.calvaza.android.common.Provider;

public class AndroidBundleProvider
        implements Provider<Bundle> {

    @Override
    public Bundle get() {
        return new Bundle();
    }
}

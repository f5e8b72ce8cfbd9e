package io.calvaza.app.deciders;

import android.content.Context;

import io.calvaza.android.statistics.predicates.AndroidHasNetworkPredicate;
import io.calvaza.app.mvp.deciders.NetworkDecider;

/**
 * The live network state, as the statistics library already reads it: a connecting network
 * counts as available, no active network does not.
 */
public class AndroidNetworkDecider extends AndroidHasNetworkPredicate implements NetworkDecider {

    public AndroidNetworkDecider(Context context) {
        super(context);
    }

    @Override
    public boolean hasNetwork() {
        // The predicate is applied with null, as hasNetwork has no input to pass on.
        return apply(null);
    }
}

/*
 * Answers whether the device has an active network that is connected or connecting; the Void
 * argument is ignored. The ConnectivityManager is looked up once in the constructor and queried
 * afresh on every apply, and having no active network gives false.
 */
package io.calvaza.android.statistics.predicates;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;

/**
 * Predicate that indicates if the device has a network connection
 */
public class AndroidHasNetworkPredicate implements Predicate<Void> {

    @NonNull
    private final ConnectivityManager connectivityManager;

    public AndroidHasNetworkPredicate(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean apply(Void aVoid) {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}

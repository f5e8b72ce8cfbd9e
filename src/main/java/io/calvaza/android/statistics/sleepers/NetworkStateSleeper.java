package io.calvaza.android.statistics.sleepers;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Predicate;

/**
 * Sleeper that depends on the network. 
 * If network is enabled, it executes onlineSleeper.sleep().
 * If network is disabled, it executes offlineSleeper.sleep().
 */
public class NetworkStateSleeper implements Sleeper {
	
	@NonNull
	private final Predicate<Void> hasNetworkPredicate;
	
	@NonNull
	private final Sleeper onlineSleeper;
	
	@NonNull
	private final Sleeper offlineSleeper;
	
	public NetworkStateSleeper(@NonNull Predicate<Void> hasNetworkPredicate, 
			@NonNull Sleeper onlineSleeper, 
			@NonNull Sleeper offlineSleeper) {
		
		this.hasNetworkPredicate = hasNetworkPredicate;
		this.onlineSleeper = onlineSleeper;
		this.offlineSleeper = offlineSleeper;
	}
	
	@Override
	public void sleep() {
		// The predicate is asked on every call, so a change in connectivity picks the other
		// sleeper on the next sleep.
		if(hasNetworkPredicate.apply(null)) {
			onlineSleeper.sleep();
		} else {
			offlineSleeper.sleep();
		}
	}
}

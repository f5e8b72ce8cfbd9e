/*
 * Blocks the calling thread for the millisecond count fixed at construction; a negative count is
 * accepted here but makes Thread.sleep throw IllegalArgumentException.
 */
package io.calvaza.android.statistics.sleepers;

public class ThreadSleeper implements Sleeper {

	private final long sleepTimeInMillis;
	
	public ThreadSleeper(long sleepTimeInMillis) {
		this.sleepTimeInMillis = sleepTimeInMillis;
	}
	
	@Override
	public void sleep() {
		try {
			Thread.sleep(sleepTimeInMillis);
		} catch (InterruptedException e) {
			// An interruption just ends the sleep early.
		}	
	}
}

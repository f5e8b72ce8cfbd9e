package io.calvaza.android.statistics.sleepers;

/**
 * Allows to sleep the current thread.
 */
public interface Sleeper {
	/**
	 * Blocks the calling thread, so it must not be called on the main thread.
	 */
	void sleep();
}

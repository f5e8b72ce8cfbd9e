/*
 * Declares scheduling a runnable either repeatedly at a fixed rate or once after a delay.
 */
package io.calvaza.android.common;

public interface Timer
{
    void scheduleAtFixedRate(Runnable runnable, long delay, long period);

    void scheduleWithDelay(Runnable runnable, long delay);
}

/*
 * Routes every append and wrap on another wrapper through an executor, so storage access runs on
 * the executor's threads rather than the caller's. Appends are queued and return at once. wrap
 * waits for its own task to finish, so with a single-threaded executor it sees every append queued
 * before it.
 */
package io.calvaza.android.statistics.sender.wrapper;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class ExecutorServiceEventWrapper implements EventWrapper {
    private static final String TAG = ExecutorServiceEventWrapper.class.getSimpleName();

    @NonNull private final ExecutorService executorService;
    @NonNull private final EventWrapper eventWrapper;

    public ExecutorServiceEventWrapper(@NonNull ExecutorService executorService,
                                       @NonNull EventWrapper eventWrapper) {
        this.executorService = executorService;
        this.eventWrapper = eventWrapper;
    }

    @Override
    public void append(final String csvLine) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                eventWrapper.append(csvLine);
            }
        });
    }

    @Override
    public String wrap() {
        try {
            // get blocks until the queued wrap has run. An interruption, or an exception thrown
            // inside the wrapped call, is logged and results in null, which the sender treats as
            // nothing to send.
            return executorService.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return eventWrapper.wrap();
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            Log.e(TAG, "Cannot wrap events", e);
        }

        return null;
    }
}

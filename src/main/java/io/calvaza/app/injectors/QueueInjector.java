/*
 * Creates a BlockingLifoQueue of runnables for toursql work. Each call gives a distinct queue, so
 * code that must share one has to keep the returned instance.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.common.queues.BlockingLifoQueue;

import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;

public class QueueInjector {

    @NotNull
    public static BlockingQueue<Runnable> toursqlWorkingQueue() {
        return new BlockingLifoQueue<>();
    }
}

/*
 * Holds the app's process-wide executors as static fields created when the class loads, so every
 * accessor returns the same instance to every caller. The database, JS and update services are
 * single-threaded, so tasks sent to each run one at a time in submission order. The toursql pool
 * runs up to five tasks at once.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.database.Database;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ExecutorInjector {

    private static final ExecutorService DATABASE_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
    private static final ExecutorService JS_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
    private static final ExecutorService UPDATE_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
    /**
     * Core and maximum sizes are both 5, so the zero keep-alive has no effect on the pool threads,
     * which do not time out by default. Extra tasks wait in the queue from QueueInjector, and a
     * task the queue refuses makes the default policy throw RejectedExecutionException.
     */
    private static final ExecutorService TOURSQL_EXECUTOR_SERVICE = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS, QueueInjector.toursqlWorkingQueue());

    /**
     * Each call builds a new SqlDatabaseExecutor, but all of them submit to the one shared
     * database thread with the writable database.
     */
    @NotNull public static DatabaseExecutor databaseExecutor(){
        return new SqlDatabaseExecutor(databaseExecutorService(), Database.writableDatabase());
    }

    @NotNull public static ExecutorService databaseExecutorService() {
        return DATABASE_EXECUTOR_SERVICE;
    }

    @NotNull public static ExecutorService jsExecutorService() {
        return JS_EXECUTOR_SERVICE;
    }

    @NotNull public static ExecutorService toursqlExecutorService() {
        return TOURSQL_EXECUTOR_SERVICE;
    }

    /**
     * Returned as a plain Executor, so callers only see execute() and not the service's shutdown
     * methods.
     */
    @NotNull public static Executor updateExecutor() {
        return UPDATE_EXECUTOR_SERVICE;
    }
}

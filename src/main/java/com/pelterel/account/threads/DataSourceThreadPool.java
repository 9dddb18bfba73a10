/*
 * Shares one cached executor, created on the first getInstance call. A cached pool starts a new
 * daemon thread named DataSource whenever none is idle, so submitted tasks never wait behind each
 * other.
 */
package com.pelterel.account.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads for network tasks; after stop() the next getInstance() makes a new pool. */
public final class DataSourceThreadPool {
    private static DataSourceThreadPool instance;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "DataSource");
        t.setDaemon(true);
        return t;
    });

    private DataSourceThreadPool() {
    }

    public static synchronized DataSourceThreadPool getInstance() {
        if (instance == null) {
            instance = new DataSourceThreadPool();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    /** Lets running and queued tasks finish, then ends the threads. */
    public void stop() {
        // Takes the same class lock as the static synchronized getInstance. It clears instance
        // only while that is still this pool, so stopping an old pool never drops a newer one.
        synchronized (DataSourceThreadPool.class) {
            if (instance == this) {
                instance = null;
            }
        }
        pool.shutdown();
    }
}

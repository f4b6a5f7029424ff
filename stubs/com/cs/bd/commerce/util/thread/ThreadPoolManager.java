// Stand-in for the maker's com.cs.bd.commerce.util.thread.ThreadPoolManager: a named ThreadPoolExecutor.
package com.cs.bd.commerce.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    public interface ITaskExecuteListener {
        void beforeExecute(Thread thread, Runnable task);

        void afterExecute(Runnable task, Throwable error);
    }

    private final ThreadPoolExecutor executor;

    private ThreadPoolManager(final String name, int core, int max, long keepAlive, TimeUnit unit,
                              final ITaskExecuteListener listener) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        };
        // an unbounded queue keeps the pool at its core size, so the core size may not be 0
        executor = new ThreadPoolExecutor(Math.max(1, core), Math.max(Math.max(1, core), max), keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(), factory) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                if (listener != null) {
                    listener.beforeExecute(t, r);
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                if (listener != null) {
                    listener.afterExecute(r, t);
                }
            }
        };
    }

    public static ThreadPoolManager buildInstance(String name, int core, int max, long keepAlive, TimeUnit unit,
                                                  boolean unused, ITaskExecuteListener listener) {
        return new ThreadPoolManager(name, core, max, keepAlive, unit, listener);
    }

    public void allowCoreThreadTimeOut(boolean allow) {
        executor.allowCoreThreadTimeOut(allow);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

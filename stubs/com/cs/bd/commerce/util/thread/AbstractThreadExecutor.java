// Stand-in for the maker's com.cs.bd.commerce.util.thread.AbstractThreadExecutor: runs named tasks on the subclass's pool.
package com.cs.bd.commerce.util.thread;

public abstract class AbstractThreadExecutor {
    private ThreadPoolManager manager;

    private final ThreadPoolManager.ITaskExecuteListener taskExecuteListener = new ThreadPoolManager.ITaskExecuteListener() {
        @Override
        public void beforeExecute(Thread thread, Runnable task) {
        }

        @Override
        public void afterExecute(Runnable task, Throwable error) {
        }
    };

    protected abstract ThreadPoolManager initThreadPoolManager();

    protected ThreadPoolManager.ITaskExecuteListener getTaskExecuteListener() {
        return taskExecuteListener;
    }

    public void execute(final Runnable task, final String name) {
        synchronized (this) {
            if (manager == null) {
                manager = initThreadPoolManager();
            }
        }
        manager.execute(new Runnable() {
            @Override
            public void run() {
                String old = Thread.currentThread().getName();
                Thread.currentThread().setName(name);
                try {
                    task.run();
                } finally {
                    Thread.currentThread().setName(old);
                }
            }
        });
    }
}

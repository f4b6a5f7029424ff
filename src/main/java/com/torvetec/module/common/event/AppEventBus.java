package com.torvetec.module.common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app events: a posted event reaches, on the main thread, every subscriber of its type.
 */
public class AppEventBus {

    public interface Subscriber<T> {
        void onEvent(T event);
    }

    private static final AppEventBus instance = new AppEventBus();

    private final List<Entry<?>> entries = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppEventBus getInstance() {
        return instance;
    }

    public <T> void subscribe(Class<T> type, Subscriber<T> subscriber) {
        entries.add(new Entry<>(type, subscriber));
    }

    public void unsubscribe(Subscriber<?> subscriber) {
        for (Entry<?> entry : entries) {
            if (entry.subscriber == subscriber) {
                entries.remove(entry);
            }
        }
    }

    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (Entry<?> entry : entries) {
            entry.deliver(event);
        }
    }

    private static class Entry<T> {
        final Class<T> type;
        final Subscriber<T> subscriber;

        Entry(Class<T> type, Subscriber<T> subscriber) {
            this.type = type;
            this.subscriber = subscriber;
        }

        void deliver(Object event) {
            if (type.isInstance(event)) {
                subscriber.onEvent(type.cast(event));
            }
        }
    }
}

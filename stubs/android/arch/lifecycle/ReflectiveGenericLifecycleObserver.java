// Stand-in for android.arch.lifecycle (not served by any registry): calls an observer's @OnLifecycleEvent methods.
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {

    private static final Map<Class<?>, List<Handler>> CACHE = Collections.synchronizedMap(new HashMap<Class<?>, List<Handler>>());

    private final Object mWrapped;
    private final List<Handler> mHandlers;

    ReflectiveGenericLifecycleObserver(Object wrapped) {
        mWrapped = wrapped;
        mHandlers = handlersOf(wrapped.getClass());
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        invoke(source, event, event);
        invoke(source, event, Lifecycle.Event.ON_ANY);
    }

    private void invoke(LifecycleOwner source, Lifecycle.Event event, Lifecycle.Event wanted) {
        for (Handler h : mHandlers) {
            if (h.event != wanted) continue;
            try {
                switch (h.method.getParameterTypes().length) {
                    case 0: h.method.invoke(mWrapped); break;
                    case 1: h.method.invoke(mWrapped, source); break;
                    default: h.method.invoke(mWrapped, source, event); break;
                }
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final class Handler {
        final Method method;
        final Lifecycle.Event event;

        Handler(Method method, Lifecycle.Event event) {
            this.method = method;
            this.event = event;
        }
    }

    // Superclasses and interfaces first, so that a subclass's annotated override replaces the inherited handler.
    private static List<Handler> handlersOf(Class<?> klass) {
        List<Handler> cached = CACHE.get(klass);
        if (cached != null) return cached;
        Map<String, Handler> byKey = new LinkedHashMap<>();
        if (klass.getSuperclass() != null) putAll(byKey, handlersOf(klass.getSuperclass()));
        for (Class<?> itf : klass.getInterfaces()) putAll(byKey, handlersOf(itf));
        for (Method m : klass.getDeclaredMethods()) {
            OnLifecycleEvent annotation = m.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null) continue;
            Class<?>[] params = m.getParameterTypes();
            Lifecycle.Event event = annotation.value();
            if (params.length > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            if (params.length > 0 && !params[0].isAssignableFrom(LifecycleOwner.class)) {
                throw new IllegalArgumentException("invalid parameter type. Must be one and instanceof LifecycleOwner");
            }
            if (params.length == 2) {
                if (!params[1].isAssignableFrom(Lifecycle.Event.class)) {
                    throw new IllegalArgumentException("invalid parameter type. second arg must be an event");
                }
                if (event != Lifecycle.Event.ON_ANY) {
                    throw new IllegalArgumentException("Second arg is supported only for ON_ANY value");
                }
            }
            m.setAccessible(true);
            Handler h = new Handler(m, event);
            byKey.put(keyOf(m), h);
        }
        List<Handler> result = Collections.unmodifiableList(new ArrayList<>(byKey.values()));
        CACHE.put(klass, result);
        return result;
    }

    private static void putAll(Map<String, Handler> byKey, List<Handler> handlers) {
        for (Handler h : handlers) {
            Handler old = byKey.get(keyOf(h.method));
            if (old != null && old.event != h.event) {
                throw new IllegalArgumentException("Method " + h.method.getName() + " in "
                        + h.method.getDeclaringClass().getName() + " already declared with different @OnLifecycleEvent value");
            }
            if (old == null) byKey.put(keyOf(h.method), h);
        }
    }

    // Private methods are not overridden, so they are keyed per declaring class.
    private static String keyOf(Method m) {
        String sig = m.getName() + "/" + m.getParameterTypes().length;
        return Modifier.isPrivate(m.getModifiers()) ? m.getDeclaringClass().getName() + "#" + sig : sig;
    }
}

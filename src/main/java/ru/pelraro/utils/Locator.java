package ru.pelraro.utils;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The application's service registry: each service is registered under its class, either as a
 * ready object or as a factory that runs once, on the first lookup.
 */
public class Locator {

    private final ConcurrentMap<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final ConcurrentMap<Class<?>, LazyInitialisable<?>> lazyServices = new ConcurrentHashMap<>();

    /**
     * Creates a lazily registered service when it is first located.
     */
    public interface LazyInitialisable<T> {
        T initialize();
    }

    /**
     * An application that owns a Locator.
     */
    public interface Provider {
        Locator getLocator();
    }

    /**
     * The Locator of the application the context belongs to.
     */
    public static Locator from(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app instanceof Provider) {
            return ((Provider) app).getLocator();
        }
        try {
            Method getter = app.getClass().getMethod("getLocator");
            Object locator = getter.invoke(app);
            if (locator instanceof Locator) {
                return (Locator) locator;
            }
        } catch (ReflectiveOperationException e) {
            // handled below
        }
        throw new IllegalStateException("Application " + app.getClass().getName() + " has no Locator");
    }

    public static <T> T locate(Context context, Class<T> type) {
        return from(context).locate(type);
    }

    public <T> void register(Class<T> type, T service) {
        lazyServices.remove(type);
        services.put(type, service);
    }

    public <T> void registerLazy(Class<T> type, LazyInitialisable<? extends T> factory) {
        services.remove(type);
        lazyServices.put(type, factory);
    }

    /**
     * Returns the service registered under the class; a lazy one is created on the first call and
     * kept. Throws IllegalStateException when nothing is registered.
     */
    @SuppressWarnings("unchecked")
    public <T> T locate(Class<T> type) {
        Object service = services.get(type);
        if (service != null) {
            return (T) service;
        }
        synchronized (lazyServices) {
            service = services.get(type);
            if (service != null) {
                return (T) service;
            }
            LazyInitialisable<?> factory = lazyServices.get(type);
            if (factory == null) {
                throw new IllegalStateException("No service registered for " + type.getName());
            }
            service = factory.initialize();
            services.put(type, service);
            lazyServices.remove(type);
            return (T) service;
        }
    }
}

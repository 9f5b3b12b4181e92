/*
 * Keeps one CacheController per class, creating it on first request through the class's
 * no-argument constructor. getController only looks up an existing instance and returns null for a
 * class never passed to getOrCreateController.
 */
package ru.pelraro.arbiter;

import java.util.Hashtable;
import java.util.Map;

import ru.pelraro.mailbox.cmd.CacheController;

public class CacheControllerSelector {

    private final Map controllers = new Hashtable();

    private CacheController createController(Class type) {
        // Reflection failures are rethrown unchecked, so callers see a RuntimeException wrapping
        // the cause.
        try {
            return (CacheController)type.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public CacheController getController(Class type) {
        return (CacheController) controllers.get(type);
    }

    public CacheController getOrCreateController(Class type) {
        // Locking the map makes the lookup and the insert one step, so two threads asking for the
        // same class share a single instance.
        synchronized (controllers) {
            CacheController controller = (CacheController) controllers.get(type);
            if (controller == null) {
                controller = createController(type);
                controllers.put(type, controller);
            }
            return controller;
        }
    }
}

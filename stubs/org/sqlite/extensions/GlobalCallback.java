// Stand-in for the SQLite extensions' global callback registry (org.sqlite.extensions, custom SQLite build, not served):
// the native library reports SQL function calls and transaction ends to the callbacks registered here by name.
package org.sqlite.extensions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GlobalCallback {

    /** Registered callbacks by name; every one of them hears each event. */
    public static final Map<String, Callback> callbacks = new ConcurrentHashMap<>();

    private GlobalCallback() {
    }

    public enum EventType {
        FUNCTION,
        COMMIT,
        ROLLBACK
    }

    public interface Callback {
        void onEvent(EventType type, String[] args);
    }
}

/*
 * Static access point to the connection-class library's singleton. getConnectionQuality returns a
 * test override when one has been set and otherwise the library's current bandwidth quality. The
 * register and unregister methods pass listeners straight to the singleton.
 */
package ru.pelraro.util.connection_class;

import com.facebook.network.connectionclass.ConnectionQuality;

public class ConnectionClassManagerWrapper {
    private static ConnectionQuality testQuality;

    public static ConnectionQuality getConnectionQuality() {
        return testQuality != null ? testQuality : com.facebook.network.connectionclass.ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
    }

    public static ConnectionQuality registerListener(com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        return com.facebook.network.connectionclass.ConnectionClassManager.getInstance().register(listener);
    }

    public static void unregisterListener(com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener listener) {
        com.facebook.network.connectionclass.ConnectionClassManager.getInstance().remove(listener);
    }

    public static void setTestConnectionQuality(final ConnectionQuality quality) {
        // Passing null removes the override, so the library's value is used again.
        testQuality = quality;
    }
}

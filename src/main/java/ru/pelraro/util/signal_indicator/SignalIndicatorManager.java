/*
 * Keeps a set of signal indicators, one per notifier kind, and switches them all on or off
 * together. Each SignalIndicatorNotifier constant ties a notification id and title to the
 * ConnectionClassManager class it reads from. setListening locates that manager and registers or
 * unregisters the matching indicator, cancelling its notification when switching off. Registration
 * and switching both lock on this instance.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.pelraro.util.DebugUtils;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.FacebookConnectionClassManager;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;
import ru.pelraro.util.connection_class.HttpConnectionClassManager;
import ru.pelraro.utils.Locator;

public class SignalIndicatorManager {
    private final Context context;
    private final Map indicators;

    static public boolean isDebugEnabled() {
        return DebugUtils.isReleaseBuild();
    }

    /**
     * Each id becomes a notification id, so the four ids must stay distinct for indicators to be
     * shown side by side.
     */
    public static enum SignalIndicatorNotifier {
        FACEBOOK(101, "Facebook signal indicator", FacebookConnectionClassManager.class),
        HARDWARE(102, "Hardware signale indicator", HardwareConnectionClassManager.class),
        NTP(103, "NTP signal indicator", HttpConnectionClassManager.class),
        COMPOSITE(104, "Composite signal indicator", ConnectionClassManager.class);

        int id;
        String title;
        /**
         * Manager type located by setListening; COMPOSITE uses the base ConnectionClassManager
         * class itself.
         */
        Class<? extends ConnectionClassManager> clazz;

        SignalIndicatorNotifier(int nid, String ntitle, Class nclass) {
            id = nid;
            title = ntitle;
            clazz = nclass;
        }

        public int getId() {
            return id;
        }

        public Class<? extends ConnectionClassManager> getManagerClass() {
            return clazz;
        }

        public String getTitle() {
            return title;
        }
    }


    public SignalIndicatorManager(Context applicationContext) {
        context = applicationContext;
        // A plain HashMap, guarded by synchronized (this) in both methods that touch it.
        indicators = new HashMap();
    }


    public void registerIndicator(SignalIndicatorNotifier notifier, SignalIndicator indicator) {
        synchronized (this) {
            // Registering a second indicator for the same notifier replaces the first in the map.
            indicators.put(notifier, indicator);
        }
    }

    /**
     * Acts only on indicators registered at the time of the call; one registered later is not
     * switched until this is called again.
     */
    public void setListening(boolean isListening) {
        synchronized (this) {
            Iterator iterator = indicators.keySet().iterator();
            while (iterator.hasNext()) {
                SignalIndicatorNotifier notifier = (SignalIndicatorNotifier) iterator.next();
                ConnectionClassManager manager = Locator.from(context).locate(notifier.getManagerClass());
                if (isListening) {
                    manager.register((ConnectionClassManager.ConnectionClassChangeListener) indicators.get(notifier));
                } else {
                    manager.unregister((ConnectionClassManager.ConnectionClassChangeListener) indicators.get(notifier));
                    ((SignalIndicator) indicators.get(notifier)).cancel();
                }
            }
        }
    }
}

/*
 * Runs one of several callables chosen by the current network connection quality. A Builder
 * collects callables keyed by ConnectionQuality, then fills the gaps by walking a fixed
 * POOR-to-EXCELLENT order forward or backward, so each quality ends up with some callable. UNKNOWN
 * is always mapped to the default one. execute reads the quality from either a located
 * ConnectionClassManager or the static ConnectionClassManagerWrapper, chosen by connectionType,
 * then looks up the callable, runs it and returns its result, wrapping any exception it throws.
 */
package ru.pelraro.util.signal_indicator;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper;
import ru.pelraro.util.connection_class.ConnectionType;
import ru.pelraro.utils.Locator;

public class SignalActionController<T> {

    /**
     * Ascending order of the four measured qualities, which the builder walks to decide whose
     * callable fills an empty slot; UNKNOWN is deliberately absent and handled on its own.
     */
    public final static List QUALITY_ORDER = new ArrayList();
    static {
        QUALITY_ORDER.add(ConnectionQuality.POOR);
        QUALITY_ORDER.add(ConnectionQuality.MODERATE);
        QUALITY_ORDER.add(ConnectionQuality.GOOD);
        QUALITY_ORDER.add(ConnectionQuality.EXCELLENT);
    }

    public static class Builder<T> {
        private Map callables = new LinkedHashMap();
        private Context context;
        private ConnectionType connectionType = ConnectionType.COMPOSITE_CONNECTION;
        /**
         * Returns null, so a quality left with no callable of its own and no earlier neighbour
         * makes execute return null unless setDefaultCallable replaces this.
         */
        private Callable defaultCallable = new Callable<T>() {
            @Override
            public T call() {
                return null;
            }
        };

        /**
         * Direction of the fill walk, set by whichever add method was called last: addCallable
         * makes it forward from POOR, addCallableForQualities makes it backward from EXCELLENT.
         */
        private boolean forward;


        public Builder(Context context1) {
            // Keeps only the application context, so the built controller does not hold on to an
            // activity.
            context = context1.getApplicationContext();
        }

        private ListIterator createIterator() {
            // Starting at size makes the first previous() call return EXCELLENT when walking
            // backward.
            return QUALITY_ORDER.listIterator(forward ? 0 :  QUALITY_ORDER.size());
        }

        private boolean hasNextQuality( ListIterator iterator) {
            return forward? iterator.hasNext() : iterator.hasPrevious();
        }

        private ConnectionQuality nextQuality(ListIterator iterator) {
            return hasNextQuality(iterator) ? (ConnectionQuality) (forward? iterator.next() : iterator.previous()) : null;
        }


        // A quality without its own callable inherits the last one met in iteration order,
        // or the default callable if none was met yet.
        private Map buildCallableMap() {
            Map callablesCopy = new LinkedHashMap();

            Callable defaultPrevCallable = null;
            ListIterator iterator = createIterator();
            for (ConnectionQuality q = nextQuality(iterator); q != null; q = nextQuality(iterator)) {
                Callable callable = (Callable) callables.get(q);
                // Example: with A added for MODERATE and B for EXCELLENT, a forward walk gives
                // POOR to the default, MODERATE to A, GOOD to A, EXCELLENT to B; a backward walk
                // gives EXCELLENT to B, GOOD to B, MODERATE to A, POOR to A.
                callable = (callable == null ? (defaultPrevCallable == null ? defaultCallable : defaultPrevCallable) : callable);
                defaultPrevCallable = callable;
                callablesCopy.put(q, callable);
            }
            // Put after the loop, so a callable added for UNKNOWN through the add methods is not
            // used; UNKNOWN always gets the default callable.
            callablesCopy.put(ConnectionQuality.UNKNOWN, defaultCallable);
            return callablesCopy;
        }

        public final SignalActionController build() {
            // A fresh map is built on each call, so adding callables to the builder later does not
            // change a controller built earlier.
            return new SignalActionController(context, buildCallableMap(), connectionType);
        }

        public Builder addCallable(ConnectionQuality quality, Callable callable) {
            // Adding the same quality again replaces its earlier callable.
            callables.put(quality, callable);
            forward = true;
            return this;
        }

        public Builder addCallableForQualities(Callable callable, ConnectionQuality... qualities) {
            for (ConnectionQuality q: qualities) {
                callables.put(q, callable);
            }
            forward = false;
            return this;
        }

        public Builder setConnectionType(ConnectionType connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public Builder setDefaultCallable(Callable defaultCallable) {
            this.defaultCallable = defaultCallable;
            return this;
        }
    }


    private Context context;
    public ConnectionType connectionType;


    private Map callablesByQuality;

    private ConnectionQuality getManagerQuality() {
        return Locator.from(context).locate(ConnectionClassManager.class).getCurrentConnectionClass();
    }

    private ConnectionQuality getWrapperQuality() {
        return ConnectionClassManagerWrapper.getConnectionQuality();
    }

    public Object execute() {
        ConnectionQuality quality = null;
        switch (connectionType) {
            case COMPOSITE_CONNECTION:
                quality = getManagerQuality();
                break;
            case REAL_CONNECTION:
                quality = getWrapperQuality();
                break;
            default:
                quality = getManagerQuality();
                break;

        }
        // The built map holds all five qualities, so any quality the managers report has an entry.
        Callable callable = (Callable) callablesByQuality.get(quality);
        try {
            return callable.call();
        } catch (Exception e) {
            // Anything the callable throws, checked or not, leaves execute as an
            // IllegalStateException carrying it as the cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Private, so instances come only from Builder.build with an already filled map.
     */
    private SignalActionController(Context context, Map callablesByQuality,ConnectionType connectionType) {
        this.context = context;
        this.callablesByQuality = callablesByQuality;
        this.connectionType = connectionType;
    }
}

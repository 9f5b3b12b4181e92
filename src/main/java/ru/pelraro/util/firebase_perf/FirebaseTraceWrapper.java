/*
 * Adapts a Firebase Performance Trace to TraceWrapper. Each method passes straight to the wrapped
 * trace.
 */
package ru.pelraro.util.firebase_perf;

import com.google.firebase.perf.metrics.Trace;

/**
 * Hands every call on to a Firebase Performance trace; counters become trace metrics.
 */
public class FirebaseTraceWrapper implements TraceWrapper {

    private final Trace trace;

    public FirebaseTraceWrapper(Trace trace) {
        this.trace = trace;
    }

    @Override
    public void start() {
        trace.start();
    }

    @Override
    public void stop() {
        trace.stop();
    }

    @Override
    public void incrementCounter(String counterName) {
        // The one-argument form adds 1 to the metric of that name.
        trace.incrementMetric(counterName, 1L);
    }

    @Override
    public void incrementCounter(String counterName, long incrementBy) {
        trace.incrementMetric(counterName, incrementBy);
    }
}

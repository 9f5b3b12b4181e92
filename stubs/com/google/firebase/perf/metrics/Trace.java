// Replacement for Firebase Performance's trace (firebase-perf is not served): keeps its times,
// metrics and attributes in memory; nothing is sent anywhere.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Records times and values in memory with no checks: names, attribute counts and lengths go
 * unvalidated, unlike Firebase Performance, which caps a trace at five custom attributes.
 */
public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private long startMs = -1;
    private long stopMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void start() {
        if (startMs < 0) startMs = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startMs >= 0 && stopMs < 0) stopMs = SystemClock.elapsedRealtime();
    }

    /** Milliseconds between start and stop (or now while running); 0 before start. */
    public synchronized long getDurationMs() {
        if (startMs < 0) return 0;
        return (stopMs >= 0 ? stopMs : SystemClock.elapsedRealtime()) - startMs;
    }

    public synchronized void incrementMetric(String metricName, long incrementBy) {
        Long current = metrics.get(metricName);
        metrics.put(metricName, (current == null ? 0 : current) + incrementBy);
    }

    public synchronized void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public synchronized long getLongMetric(String metricName) {
        Long value = metrics.get(metricName);
        return value == null ? 0 : value;
    }

    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public synchronized String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public synchronized void removeAttribute(String attribute) {
        attributes.remove(attribute);
    }

    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}

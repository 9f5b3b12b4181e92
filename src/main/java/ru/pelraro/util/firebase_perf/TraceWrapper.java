package ru.pelraro.util.firebase_perf;

/**
 * One performance trace: started, given counters, then stopped.
 */
public interface TraceWrapper {

    void start();

    void stop();

    void incrementCounter(String counterName);

    void incrementCounter(String counterName, long incrementBy);
}

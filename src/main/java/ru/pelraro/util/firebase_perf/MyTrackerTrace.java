/*
 * Holds a start time and a map of counters between start and stop. stop turns the elapsed time
 * into a range label, copies the counters in as string parameters, clears them and sends one
 * MyTracker event. Every method is synchronized on the instance, so counters and startTime stay
 * consistent across threads.
 */
package ru.pelraro.util.firebase_perf;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.RangeSequenceCalculator;
import ru.pelraro.mytracker.MyTrackerWrapper;

/**
 * Measures the time from start() to stop() and sends it to MyTracker as one event, the duration
 * given as the range of the calculator it falls into; counters go along as event parameters.
 */
public class MyTrackerTrace implements TraceWrapper {

    private static final String PARAM_TIME = "time";

    private final MyTrackerWrapper myTrackerWrapper;
    private final String eventName;
    private final RangeSequenceCalculator calculator;
    private final Map<String, Long> counters = new HashMap<>();
    /**
     * A value of -1 means not started; stop does nothing in that case, so a second stop sends no
     * event.
     */
    private long startTime = -1;

    public MyTrackerTrace(MyTrackerWrapper myTrackerWrapper, String eventName, RangeSequenceCalculator calculator) {
        this.myTrackerWrapper = myTrackerWrapper;
        this.eventName = eventName;
        this.calculator = calculator;
    }

    @Override
    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void stop() {
        if (startTime < 0) {
            return;
        }
        // elapsedRealtime is monotonic, so changes to the wall clock do not alter the duration.
        long duration = SystemClock.elapsedRealtime() - startTime;
        // Reset so that the same trace can be started and stopped again.
        startTime = -1;
        Map<String, Object> params = new HashMap<>();
        RangeSequenceCalculator.Range range = findRange(duration);
        if (range != null) {
            params.put(PARAM_TIME, range.toAnalyticsString());
        }
        for (Map.Entry<String, Long> counter : counters.entrySet()) {
            // Counters are put after the time parameter, so a counter named "time" replaces it.
            params.put(counter.getKey(), String.valueOf(counter.getValue()));
        }
        // Cleared so the next start-stop period begins with no counters.
        counters.clear();
        myTrackerWrapper.trackEvent(eventName, params);
    }

    @Override
    public synchronized void incrementCounter(String counterName) {
        incrementCounter(counterName, 1L);
    }

    @Override
    public synchronized void incrementCounter(String counterName, long incrementBy) {
        Long current = counters.get(counterName);
        // A missing counter counts from 0; for example, two incrementCounter("x") calls and then
        // incrementCounter("x", 5) give 7.
        counters.put(counterName, (current == null ? 0L : current) + incrementBy);
    }

    private RangeSequenceCalculator.Range findRange(long duration) {
        List<RangeSequenceCalculator.Range> ranges = calculator.getRangeSequence();
        for (RangeSequenceCalculator.Range range : ranges) {
            // Ranges are half-open, x1 included and x2 excluded; with ranges 0 to 100 and 100 to
            // 500, a duration of exactly 100 falls in the second.
            if (duration >= range.x1 && duration < range.x2) {
                return range;
            }
        }
        // A duration that matches no range gets the last range; an empty sequence gives null, and
        // the event then goes without a time parameter.
        return ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
    }
}

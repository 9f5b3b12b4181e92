/*
 * Hands out performance traces for named app operations. Each public method picks a
 * KeyAndCalculator and goes through createTraceIfEnabled. When the configuration reports
 * performance tracing available, getOrCreateTrace registers a queue of traces under the key in the
 * shared traces map (a Firebase trace, plus a MyTracker trace when analytics are requested) and
 * wraps it in a TraceController; otherwise the shared no-op stub comes back. Callers asking for
 * the same key before it is stopped share one queue, and stop on any of their controllers removes
 * the key so the next request starts fresh traces.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.firebase.perf.FirebasePerformance;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.RangeSequenceCalculator;
import ru.pelraro.mytracker.MyTrackerWrapper;
import ru.pelraro.util.firebase_perf.FirebaseTraceWrapper;
import ru.pelraro.util.firebase_perf.MyTrackerTrace;
import ru.pelraro.util.firebase_perf.TraceWrapper;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class PerformanceMonitor {

    private static final Log LOG = Log.getLog("PerformanceMonitor");

    /**
     * Holds the active traces per key; putIfAbsent lets only the first requester of a key create
     * and fill its queue, and TraceController.stop deletes the entry.
     */
    private final ConcurrentHashMap<String, Collection<TraceWrapper>> traces;
    /**
     * There is one calculator per operation, handed to the MyTracker trace for that key;
     * configLoadingSequence is the only one shared, by the config_loading and
     * config_loading_with_timeout keys.
     */
    private final RangeSequenceCalculator migrationSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator newMessageSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator configLoadingSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator pullToRefreshSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator searchLocalSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator searchServerSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator sendMessageSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator registerAccountSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator loginAccountSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator openMailByPushSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator permissionsAndWelcomeSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator permissionPushSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator renderHtmlSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator domLoadedSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator loadMessageContentSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator splashScreenSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator slideStackLoadSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator portalLoadSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator slideStackMailsListSequence = new RangeSequenceCalculator();
    private final RangeSequenceCalculator portalMailsListSequence = new RangeSequenceCalculator();
    /**
     * Reused for every MyTracker event name and guarded by synchronizing on itself.
     */
    private final StringBuilder traceNameBuilder = new StringBuilder();
    private final ConfigurationRepository configurationRepository;
    private final MyTrackerWrapper myTrackerWrapper;
    /**
     * The key string is the Firebase trace name, the map key and part of the MyTracker event name.
     */
    private final KeyAndCalculator migrationTrace = new KeyAndCalculator("migration", migrationSequence);
    private final KeyAndCalculator newMessageTrace = new KeyAndCalculator("new_message", newMessageSequence);
    private final KeyAndCalculator configLoadingTrace = new KeyAndCalculator("config_loading", configLoadingSequence);
    /**
     * Shares configLoadingSequence with configLoadingTrace but has its own key, so both traces can
     * be active at once.
     */
    private final KeyAndCalculator configLoadingWithTimeoutTrace = new KeyAndCalculator("config_loading_with_timeout", configLoadingSequence);
    private final KeyAndCalculator pullToRefreshTrace = new KeyAndCalculator("pull_to_refresh", pullToRefreshSequence);
    private final KeyAndCalculator searchLocalTrace = new KeyAndCalculator("search_local", searchLocalSequence);
    private final KeyAndCalculator searchServerTrace = new KeyAndCalculator("search_server", searchServerSequence);
    private final KeyAndCalculator registerAccountTrace = new KeyAndCalculator("register_account", registerAccountSequence);
    private final KeyAndCalculator sendMessageTrace = new KeyAndCalculator("send_message", sendMessageSequence);
    private final KeyAndCalculator loginAccountTrace = new KeyAndCalculator("login_account", loginAccountSequence);
    private final KeyAndCalculator openMailByPushTrace = new KeyAndCalculator("open_mail_by_push", openMailByPushSequence);
    private final KeyAndCalculator permissionsAndWelcomeTrace = new KeyAndCalculator("permissions_and_welcome", permissionsAndWelcomeSequence);
    private final KeyAndCalculator permissionPushTrace = new KeyAndCalculator("permission_push", permissionPushSequence);
    private final KeyAndCalculator openMailByPushRenderHtmlTrace = new KeyAndCalculator("open_mail_by_push__render_html", renderHtmlSequence);
    private final KeyAndCalculator openMailByPushDomLoadedTrace = new KeyAndCalculator("open_mail_by_push__dom_loaded", domLoadedSequence);
    private final KeyAndCalculator openMailByPushLoadMessageContentTrace = new KeyAndCalculator("open_mail_by_push__load_message_content", loadMessageContentSequence);
    private final KeyAndCalculator splashScreenTrace = new KeyAndCalculator("splash_screen", splashScreenSequence);
    private final KeyAndCalculator slideStackActivityLoadTrace = new KeyAndCalculator("slide_stack_activity_load", slideStackLoadSequence);
    private final KeyAndCalculator portalActivityLoadTrace = new KeyAndCalculator("portal_activity_load", portalLoadSequence);
    private final KeyAndCalculator slideStackActivityMailsListLoadTrace = new KeyAndCalculator("slide_stack_activity_mails_list_load", slideStackMailsListSequence);
    private final KeyAndCalculator portalActivityMailsListLoadTrace = new KeyAndCalculator("portal_activity_mails_list_load", portalMailsListSequence);
    /**
     * Single stateless stub returned whenever tracing is disabled; all its calls do nothing.
     */
    private final TraceWrapper noOpTrace = new TraceStub();

    public PerformanceMonitor(ConfigurationRepository configurationRepository, MyTrackerWrapper myTrackerWrapper) {
        this.configurationRepository = configurationRepository;
        traces = new ConcurrentHashMap<>();
        this.myTrackerWrapper = myTrackerWrapper;
    }

    /**
     * Looks the instance up through the Locator tied to the given context rather than creating
     * one.
     */
    public static PerformanceMonitor getInstance(Context context) {
        return Locator.from(context).locate(PerformanceMonitor.class);
    }

    /**
     * The Firebase trace is named exactly by the key, for example "migration".
     */
    private TraceWrapper createFirebaseTrace(KeyAndCalculator keyAndCalculator) {
        return new FirebaseTraceWrapper(FirebasePerformance.getInstance().newTrace(keyAndCalculator.key));
    }

    private TraceWrapper createMyTrackerTrace(KeyAndCalculator keyAndCalculator) {
        final String traceName;
        // The builder is a shared field, so without the lock concurrent callers could mix their
        // appends; for example, key migration gives TracemigrationComplete_Event.
        synchronized (traceNameBuilder) {
            traceNameBuilder.setLength(0);
            traceNameBuilder.append("Trace").append(keyAndCalculator.key).append("Complete_Event");
            traceName = traceNameBuilder.toString();
        }
        return new MyTrackerTrace(myTrackerWrapper, traceName, keyAndCalculator.calculator);
    }

    /**
     * sendAnalytics is unboxed, so it must not be null. It only matters for the caller whose new
     * queue wins putIfAbsent; later callers reuse the existing queue whatever they pass.
     */
    private TraceWrapper getOrCreateTrace(KeyAndCalculator keyAndCalculator, Boolean sendAnalytics) {
        Collection<TraceWrapper> adding = new ConcurrentLinkedQueue<>();
        // putIfAbsent returns null only when this call inserted its queue; otherwise it returns
        // the queue already active for the key, and adding is dropped.
        Collection<TraceWrapper> receivedTraces = traces.putIfAbsent(keyAndCalculator.key, adding);
        if(receivedTraces == null) {
            receivedTraces = adding;
            // The Firebase trace is always added; the MyTracker one only when requested.
            adding.add(createFirebaseTrace(keyAndCalculator));

            if(sendAnalytics) {
                adding.add(createMyTrackerTrace(keyAndCalculator));
            }
        }

        // Each call gets a new controller, but all controllers for a key point at the same queue
        // and map entry.
        return new TraceController(new Pair<>(keyAndCalculator.key, receivedTraces), traces);
    }

    private TraceWrapper createTrace(KeyAndCalculator keyAndCalculator) {
        // Every operation except loadConfig requests the MyTracker trace as well.
        return createTraceIfEnabled(keyAndCalculator, Boolean.TRUE);
    }

    private TraceWrapper createTraceIfEnabled(KeyAndCalculator keyAndCalculator, Boolean sendAnalytics) {
        // The flag is read on every request, so a configuration change affects later requests but
        // not traces already handed out.
        if(configurationRepository.getConfiguration().isFirebasePerformanceAvailable()) {
            return getOrCreateTrace(keyAndCalculator, sendAnalytics);
        }
        return noOpTrace;
    }

    /**
     * The three open_mail_by_push__ keys have their own calculators and map entries, so they run
     * independently of openMailByPushTrace.
     */
    public final TraceWrapper domLoadedTrace() {
        return createTrace(openMailByPushDomLoadedTrace);
    }

    public final TraceWrapper loadMessageContentTrace() {
        return createTrace(openMailByPushLoadMessageContentTrace);
    }

    /**
     * Uses config_loading_with_timeout, a separate key from loadConfig, though both feed
     * configLoadingSequence.
     */
    public TraceWrapper configWaiting() {
        return createTrace(configLoadingWithTimeoutTrace);
    }

    public final TraceWrapper loginAccountTrace() {
        return createTrace(loginAccountTrace);
    }

    public final TraceWrapper migrationTrace() {
        return createTrace(migrationTrace);
    }

    public final TraceWrapper newMessageTrace() {
        return createTrace(newMessageTrace);
    }

    public final TraceWrapper openMailByPushTrace() {
        return createTrace(openMailByPushTrace);
    }

    public TraceWrapper loadConfig(){
        // Unlike the other methods, this one adds the MyTracker trace only when the
        // configuration's analytics flag is set.
        Boolean sendAnalytics = configurationRepository.getConfiguration().getNeedSendAnalytics();
        return createTraceIfEnabled(configLoadingTrace, sendAnalytics);
    }

    public final TraceWrapper permissionPushTrace() {
        return createTrace(permissionPushTrace);
    }

    public final TraceWrapper permissionsAndWelcomeTrace() {
        return createTrace(permissionsAndWelcomeTrace);
    }

    public final TraceWrapper portalActivityLoadTrace() {
        return createTrace(portalActivityLoadTrace);
    }

    public final TraceWrapper portalActivityMailsListLoadTrace() {
        return createTrace(portalActivityMailsListLoadTrace);
    }

    public final TraceWrapper pullToRefreshTrace() {
        return createTrace(pullToRefreshTrace);
    }

    public final TraceWrapper registerAccountTrace() {
        return createTrace(registerAccountTrace);
    }

    public final TraceWrapper renderHtmlTrace() {
        return createTrace(openMailByPushRenderHtmlTrace);
    }

    public final TraceWrapper searchLocalTrace() {
        return createTrace(searchLocalTrace);
    }

    public final TraceWrapper searchServerTrace() {
        return createTrace(searchServerTrace);
    }

    public final TraceWrapper sendMessageTrace() {
        return createTrace(sendMessageTrace);
    }

    public final TraceWrapper slideStackActivityLoadTrace() {
        return createTrace(slideStackActivityLoadTrace);
    }

    public final TraceWrapper slideStackMailsListTrace() {
        return createTrace(slideStackActivityMailsListLoadTrace);
    }

    public final TraceWrapper splashScreenTrace() {
        return createTrace(splashScreenTrace);
    }

    /**
     * Fans each TraceWrapper call out to every trace queued under one key. start uses the queue
     * captured at creation, while counters and stop look the key up in the live map, so once the
     * key is stopped they do nothing.
     */
    private static class TraceController implements TraceWrapper {

        /**
         * Holds the key plus the queue that was current when this controller was created.
         */
        private final Pair<String, Collection<TraceWrapper>> keyedTraces;
        private final Map<String, Collection<TraceWrapper>> traces;

        public TraceController(Pair<String, Collection<TraceWrapper>> key, Map<String, Collection<TraceWrapper>> traces) {
            this.traces = traces;
            this.keyedTraces = key;
        }

        @Override
        public void incrementCounter(String counterName, long incrementBy) {
            // Nothing happens if the key was already stopped and removed.
            Collection<TraceWrapper> traces = this.traces.get(keyedTraces.first);
            if(traces != null) {
                for (TraceWrapper trace : traces) {
                    trace.incrementCounter(counterName, incrementBy);
                }
            }
        }

        @Override
        public void start() {
            // Iterates the captured queue directly; after stop has emptied it, start does nothing.
            for (TraceWrapper trace : keyedTraces.second) {
                trace.start();
            }
        }

        @Override
        public void stop() {
            // Stopping ends the traces for every controller sharing the key. For example, two
            // searchLocalTrace calls before any stop share one queue: the first stop ends both
            // traces and the second finds no entry.
            Collection<TraceWrapper> traces = this.traces.get(keyedTraces.first);
            if(traces != null) {
                final Iterator<TraceWrapper> iterator = traces.iterator();
                while (iterator.hasNext()) {
                    TraceWrapper trace = iterator.next();
                    trace.stop();
                    // Each trace is removed as it is stopped, so the queue other controllers hold
                    // ends up empty; ConcurrentLinkedQueue supports removal through its iterator.
                    iterator.remove();
                }
                // Removing the key lets the next request for it create new traces.
                this.traces.remove(keyedTraces.first);
            }
        }

        @Override
        public void incrementCounter(String counterName) {
            Collection<TraceWrapper> traces = this.traces.get(keyedTraces.first);
            if(traces != null) {
                for (TraceWrapper trace : traces) {
                    trace.incrementCounter(counterName);
                }
            }
        }
    }

    /**
     * Null-object trace used when tracing is disabled.
     */
    private static final class TraceStub implements TraceWrapper {

        @Override
        public void incrementCounter(String counterName) {}

        @Override
        public void incrementCounter(String counterName, long incrementBy) {}

        @Override
        public void start() {}

        @Override
        public void stop() {}
    }

    /**
     * Pairs an operation key with the calculator its MyTracker trace uses.
     */
    private static class KeyAndCalculator {
        private final String key;
        private final RangeSequenceCalculator calculator;

        private KeyAndCalculator(String key, RangeSequenceCalculator calculator) {
            this.key = key;
            this.calculator = calculator;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof KeyAndCalculator)) {
                return false;
            }

            KeyAndCalculator that = (KeyAndCalculator) o;

            // Equality and hashCode consider only the key, so two instances with the same key are
            // equal whatever their calculators; a null key equals only another null key.
            return key != null ? key.equals(that.key) : that.key == null;

        }

        @Override
        public int hashCode() {
            return key != null ? key.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Returns the raw key, for example search_local.
            return key;
        }
    }
}

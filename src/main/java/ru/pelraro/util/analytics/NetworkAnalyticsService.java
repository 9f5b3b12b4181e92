/*
 * Tracks how long each of four connection-quality sources stays at each quality level and records
 * those durations through a background thread into SQLite. An "init" start command registers one
 * listener per source: one with the composite manager and one with each of its three sub-managers.
 * Each quality change posts the whole seconds spent in the previous quality as a message. A
 * send-stats command first flushes every listener so open intervals are counted, then queues the
 * send message behind those increments on the same looper. All database work runs on one
 * lowest-priority handler thread.
 */
package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class NetworkAnalyticsService extends Service {
    private static final Log log = Log.getLog("NetworkAnalyticsService");
    private Handler handler;

    /**
     * Each listener's sample key becomes the manager value of its stats row, so these four keys
     * must match the rows the database holds.
     */
    private final EnumMap<ConnectionListener, ConnectionChangeListener> listeners = new EnumMap<ConnectionListener, ConnectionChangeListener>(ConnectionListener.class) {{
        put(ConnectionListener.FACEBOOK, new ConnectionChangeListener("facebook_sample"));
        put(ConnectionListener.COMPOSITE, new ConnectionChangeListener("composite_sample"));
        put(ConnectionListener.HARDWARE, new ConnectionChangeListener("hardware_sample"));
        put(ConnectionListener.HTTP, new ConnectionChangeListener("http_sample"));
    }};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A single looper serializes every increment and the send-and-reset, so they never
        // interleave on the database.
        final HandlerThread thread = new HandlerThread("network_analytics", Process.THREAD_PRIORITY_LOWEST);
        thread.start();
        handler = new Handler(thread.getLooper(), new HandlerCallback(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        log.d("onDestroy");
        // Quitting the looper discards any messages still queued, so increments not yet written
        // are lost.
        handler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.d("on start cmd " + intent);

        // The system restarts a sticky service with a null intent, and there is nothing to do
        // until an action arrives; unrecognised actions are likewise ignored.
        if (intent == null) {
            return START_STICKY;
        }

        if (TextUtils.equals(intent.getAction(), "init")) {
            registerListeners();
        } else if (TextUtils.equals(intent.getAction(), "com.my.mail.send_stats")) {
            sendStats();
        }

        return START_STICKY;
    }

    /**
     * Records the time spent so far in each source's current quality, without changing that
     * quality, and restarts its timing from now.
     */
    private void flushAll() {
        for (ConnectionChangeListener listener : listeners.values()) {
            ConnectionChangeListener.flush(listener, SystemClock.elapsedRealtime());
        }
    }

    private void registerListeners() {
        // The cast assumes the locator returns the composite manager; any other implementation
        // throws ClassCastException here.
        final CompositeConnectionClassManager manager = (CompositeConnectionClassManager) Locator.from(getApplicationContext())
                .locate(ConnectionClassManager.class);
        manager.register(listeners.get(ConnectionListener.COMPOSITE));
        manager.getFacebookConnectionManager().register(listeners.get(ConnectionListener.FACEBOOK));
        manager.getHttpConnectionManager().register(listeners.get(ConnectionListener.HTTP));
        manager.getHardwareConnectionManager().register(listeners.get(ConnectionListener.HARDWARE));
    }

    private void sendStats() {
        // The flush must come first so its increment messages sit ahead of the send message in the
        // queue and are included in the samples.
        flushAll();
        handler.obtainMessage(HandlerCallback.MSG_SEND_STATS).sendToTarget();
    }

    private enum ConnectionListener {
        FACEBOOK, COMPOSITE, HARDWARE, HTTP
    }

    private class ConnectionChangeListener implements ConnectionClassManager.ConnectionClassChangeListener {
        /**
         * UNKNOWN marks no open interval, so the first change away from it reports nothing.
         */
        private ConnectionQuality quality = ConnectionQuality.UNKNOWN;

        private String sampleKey;

        /**
         * Holds elapsedRealtime milliseconds from when the current quality began or was last
         * flushed.
         */
        private long lastChangeTime;

        ConnectionChangeListener(String sampleKey) {
            this.sampleKey = sampleKey;
        }

        /**
         * Reports the open interval but keeps the current quality, so the next report only covers
         * time after this point.
         */
        static void flush(ConnectionChangeListener listener, long currentTime) {
            listener.sendQualityStat(currentTime);
            listener.lastChangeTime = currentTime;
        }

        private void sendQualityStat(long changeTime) {
            if (quality == ConnectionQuality.UNKNOWN) {
                return;
            }

            // Fractions are truncated: a change at 10,000 ms and a flush at 72,500 ms give 62,500
            // ms, which becomes 62 seconds.
            final long deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(changeTime - lastChangeTime);
            // The lowercased quality name, for example "good", is used as the column to increment.
            getHandler(NetworkAnalyticsService.this).obtainMessage(HandlerCallback.MSG_QUALITY_STAT, new QualityStat(sampleKey,
                    quality.name().toLowerCase(), deltaSeconds)).sendToTarget();
        }

        @Override
        public void onConnectionClassChanged(ConnectionQuality newQuality) {
            getLog().i("new connection quality " + newQuality + " from " + sampleKey);
            final long changeTime = SystemClock.elapsedRealtime();
            // The interval must be reported under the old quality before it is overwritten.
            sendQualityStat(changeTime);
            quality = newQuality;
            lastChangeTime = changeTime;
        }
    }

    private static class QualityStat {
        final String manager;
        final String column;
        final long seconds;

        private QualityStat(String manager, String column, long seconds) {
            this.manager = manager;
            this.column = column;
            this.seconds = seconds;
        }
    }

    private static class HandlerCallback implements Handler.Callback {
        static final int MSG_QUALITY_STAT = 0;
        static final int MSG_SEND_STATS = 1;

        private NetworkAnalyticsSqliteHelper helper;

        public HandlerCallback(Context context) {
            helper = new NetworkAnalyticsSqliteHelper(context);
        }

        private void sendSamples() {
            helper.sendSamples();
        }

        private void handleQualityStat(Message msg) {
            QualityStat stat = (QualityStat)msg.obj;
            helper.addToStat(stat.column, stat.manager, stat.seconds);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUALITY_STAT: {
                    handleQualityStat(msg);
                    break;
                }

                case MSG_SEND_STATS: {
                    sendSamples();
                    break;
                }

                default: {
                    // An unknown message code throws on the handler thread.
                    throw new IllegalStateException();
                }
            }

            return true;
        }
    }

    static Handler getHandler(NetworkAnalyticsService service) {
        return service.handler;
    }

    static Log getLog() {
        return log;
    }
}

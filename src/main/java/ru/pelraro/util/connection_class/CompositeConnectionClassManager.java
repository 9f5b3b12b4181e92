/*
 * Combines several connection-quality sources into one ConnectionQuality: a test-preference
 * source, two measured sources, and a network-type source wrapped in a time-limited cache. Each
 * source gets a listener that calls measure, which reads every source under the instance lock and
 * passes the combined value to setCurrentQuality. Listeners other than the test-preference one are
 * gated on a shared listening flag. start/stopConnectionListening flip that flag once and forward
 * to the three non-test sources. Sources can be installed at any time, and a missing source counts
 * as UNKNOWN.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class CompositeConnectionClassManager extends MailRuConnectionClassManager {
    private static final Log LOG = Log.getLog("CompositeConnectionClassManager");
    /**
     * The source fields are written and read under this object's monitor. A source that was never
     * installed stays null, and the start, stop, reset and quality reads all skip or tolerate
     * null.
     */
    private ConnectionClassManager testPreferenceManager;
    private ConnectionClassManager httpManager;
    private ConnectionClassManager facebookManager;
    private HardwareCachingManagerDecorator hardwareManager;
    /**
     * startConnectionListening sets this flag and stopConnectionListening clears it.
     * ListeningEnablingDecorator reads it to drop source events while listening is off.
     */
    private final AtomicBoolean listening = new AtomicBoolean();

    public CompositeConnectionClassManager(@NonNull final Context context) {
        this(context, new DefaultNetworkInfoProvider(context));
    }

    public CompositeConnectionClassManager(@NonNull final Context context, @NonNull final NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    public void setFacebookConnectionManager(@NonNull final ConnectionClassManager facebookManager) {
        synchronized (this) {
            this.facebookManager = facebookManager;
            // The listener is wrapped so that changes from this source trigger measure only while
            // listening is on.
            facebookManager.register(new ListeningEnablingDecorator(new ConnectionClassListener()));
        }
    }

    public void setHardwareConnectionManager(@NonNull final ConnectionClassManager hardwareManager) {
        // The default cache lifetime is five minutes, which is 300000 ms.
        setHardwareConnectionManager(hardwareManager, TimeUnit.MINUTES.toMillis(5));
    }

    public void setHardwareConnectionManager(@NonNull final ConnectionClassManager hardwareManager, final long hardwareQualityCacheTimeMillis) {
        synchronized (this) {
            // The given manager is wrapped in the caching decorator. register, start, stop,
            // unregister and reset on the decorator are all forwarded to the wrapped manager.
            this.hardwareManager = new HardwareCachingManagerDecorator(getContext(), getNetworkInfoProvider(), hardwareManager, hardwareQualityCacheTimeMillis);
            // Because the decorator forwards register, this gated listener ends up on the wrapped
            // network-type manager.
            this.hardwareManager.register(new ListeningEnablingDecorator(new HardwareConnectionClassListener()));
            // The decorator is also handed to this composite's own register so that its
            // onConnectionClassChanged can receive the qualities this composite reports and cache
            // the non-UNKNOWN ones.
            register(this.hardwareManager);
        }
    }

    public void setHttpConnectionManager(@NonNull final ConnectionClassManager httpManager) {
        synchronized (this) {
            this.httpManager = httpManager;
            httpManager.register(new ListeningEnablingDecorator(new ConnectionClassListener()));
        }
    }

    public void setTestPreferenceConnectionManager(@NonNull final ConnectionClassManager testPreferenceManager) {
        synchronized (this) {
            this.testPreferenceManager = testPreferenceManager;
            // Unlike the other sources, this listener is not gated. Test-preference changes
            // therefore re-run measure even while listening is off, and this source is never
            // started or stopped here.
            testPreferenceManager.register(new ConnectionClassListener());
        }
    }

    @Override
    public void startConnectionListening() {
        // compareAndSet turns repeated start calls into no-ops. The flag is set before the sources
        // start, so events they emit right away already pass the listening check.
        if (listening.compareAndSet(false, true)) {
            startListening(getFacebookConnectionManager());
            startListening(getHttpConnectionManager());
            startListening(getHardwareConnectionManager());
        }
    }

    @Override
    public void stopConnectionListening() {
        // The flag is cleared before the sources stop, so any event that arrives during shutdown
        // is dropped by the gate.
        if (listening.compareAndSet(true, false)) {
            stopListening(getFacebookConnectionManager());
            stopListening(getHttpConnectionManager());
            stopListening(getHardwareConnectionManager());
        }
    }

    @Override
    public boolean isConnectionListeningStarted() {
        return listening.get();
    }

    @VisibleForTesting
    void measure() {
        // measure recomputes from every source on each change instead of trusting the single value
        // that triggered it.
        setCurrentQuality(computeConnectionQuality());
    }

    private void startListening(ConnectionClassManager manager) {
        if (manager != null) {
            manager.startConnectionListening();
        }
    }

    private void stopListening(ConnectionClassManager manager) {
        if (manager != null) {
            manager.stopConnectionListening();
        }
    }

    private ConnectionQuality computeConnectionQuality() {
        final ConnectionQuality unknown = ConnectionQuality.UNKNOWN, hardwareQuality, facebookQuality, httpQuality, testQuality;
        ConnectionQuality currentQuality;

        // All four reads happen under one lock, so a concurrent setter cannot swap a source
        // partway through. The combination below runs outside the lock.
        synchronized (this) {
            hardwareQuality = getManagerQuality(hardwareManager);
            facebookQuality = getManagerQuality(facebookManager);
            httpQuality = getManagerQuality(httpManager);
            testQuality = getManagerQuality(testPreferenceManager);
        }

        // Precedence runs in this order: a known test value wins outright, then disabled light
        // mode forces EXCELLENT, then the measured sources, and finally the network-type source
        // alone.
        if (testQuality != unknown) {
            currentQuality = testQuality;
        } else if (isLightModeDisabled()) { // Не ограничивать качество при выключенном облегченном режиме
            currentQuality = ConnectionQuality.EXCELLENT;
        } else {
            // ConnectionQuality orders POOR, MODERATE, GOOD, EXCELLENT, so compareTo < 0 means
            // worse. For example, measured MODERATE and http GOOD give GOOD. On mobile with a
            // network-type value of EXCELLENT the result becomes EXCELLENT. On mobile with that
            // value UNKNOWN, a MODERATE result would become UNKNOWN.
            if (facebookQuality != unknown || httpQuality != unknown) {
                currentQuality = facebookQuality != unknown ? facebookQuality : unknown;

                if (httpQuality != unknown && (currentQuality == unknown || (currentQuality != unknown && currentQuality.compareTo(httpQuality) < 0))) {
                    // Берём лучшее из замеров Фейсбука и http
                    currentQuality = httpQuality;
                }

                final NetworkInfo networkInfo = getNetworkInfo();
                // The network-type adjustments apply only on an active mobile network. On other
                // networks, or with no active network, the best measured value stands.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (hardwareQuality != unknown) {
                        // Если новое качество сети лучше текущего, будем использовать его
                        if (currentQuality != unknown && currentQuality.compareTo(hardwareQuality) < 0) {
                            currentQuality = hardwareQuality;
                        }
                    } else {
                        // Качество по типу сети неизвестно: результат хуже GOOD сбрасывается в UNKNOWN
                        if (currentQuality != unknown && currentQuality.compareTo(ConnectionQuality.GOOD) < 0) {
                            currentQuality = hardwareQuality;
                        }
                    }
                }
            } else {
                // Нет замеров Фейсбука и http, используем качество по типу сети
                currentQuality = hardwareQuality;
            }
        }

        LOG.d("\t | Facebook class: " + facebookQuality +
                "\n\t | Http class: " + httpQuality +
                "\n\t | Hardware: " + hardwareQuality +
                "\n\t | Test preference: " + testQuality +
                "\n\t | Result: " + currentQuality);
        return currentQuality;
    }

    boolean isLightModeDisabled() {
        // The configuration is read on every measure, so a change to light mode takes effect at
        // the next recomputation.
        final ConfigurationRepository repo = Locator.from(getContext()).locate(ConfigurationRepository.class);
        return !repo.getConfiguration().isLightModeEnabled();
    }

    /**
     * A null source reads as UNKNOWN, so computeConnectionQuality needs no null checks of its own.
     */
    private ConnectionQuality getManagerQuality(final ConnectionClassManager hardwareManager) {
        return hardwareManager == null ? ConnectionQuality.UNKNOWN : hardwareManager.getCurrentConnectionClass();
    }

    public synchronized ConnectionClassManager getFacebookConnectionManager() {
        return facebookManager;
    }

    public synchronized ConnectionClassManager getHardwareConnectionManager() {
        return hardwareManager;
    }

    public synchronized ConnectionClassManager getHttpConnectionManager() {
        return httpManager;
    }

    /**
     * This clears the measured and network-type sources but not the test preference. It is called
     * only from HardwareConnectionClassListener.
     */
    private void resetManagers() {
        synchronized (this) {
            if (facebookManager != null) {
                facebookManager.reset();
            }

            if (httpManager != null) {
                httpManager.reset();
            }

            if (hardwareManager != null) {
                hardwareManager.reset();
            }
        }
    }

    /**
     * On a mobile network, returns the last non-UNKNOWN quality pushed through
     * onConnectionClassChanged until cacheDurationMillis has passed, and after that asks the
     * wrapped manager again. On any other active network it reports MODERATE. With no active
     * network it asks the wrapped manager directly.
     */
    static class HardwareCachingManagerDecorator extends MailRuConnectionClassManager implements ConnectionClassChangeListener {
        private final ConnectionClassManager underlyingManager;
        private ConnectionQuality cachedQuality = ConnectionQuality.UNKNOWN;
        private long cacheDurationMillis;
        private long lastUpdateTime;

        protected HardwareCachingManagerDecorator(final Context context, final NetworkInfoProvider networkInfoProvider, final ConnectionClassManager hardwareManager, final long hardwareQualityCacheTimeMillis) {
            super(context, networkInfoProvider);
            this.underlyingManager = hardwareManager;
            this.cacheDurationMillis = hardwareQualityCacheTimeMillis;
        }

        @Override
        public ConnectionQuality getCurrentConnectionClass() {
            final NetworkInfo networkInfo = getNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Если кэш устарел, берём качество у исходного менеджера, иначе отдаём закэшированное
                    final long duration = System.currentTimeMillis() - lastUpdateTime;
                    // With a 300000 ms lifetime, a value cached 120000 ms ago is returned as is.
                    // After 300001 ms, or after reset sets lastUpdateTime to 0, the wrapped
                    // manager is queried instead.
                    return duration > cacheDurationMillis ? underlyingManager.getCurrentConnectionClass() : cachedQuality;
                } else {
                    // Для немобильной сети считаем качество MODERATE
                    return ConnectionQuality.MODERATE;
                }
            } else {
                return underlyingManager.getCurrentConnectionClass();
            }
        }

        @Override
        public void onConnectionClassChanged(final ConnectionQuality connectionClass) {
            // UNKNOWN is ignored, so it neither overwrites the cached value nor extends its
            // lifetime.
            if (connectionClass != ConnectionQuality.UNKNOWN) {
                lastUpdateTime = System.currentTimeMillis();
                cachedQuality = connectionClass;
            }
        }

        @Override
        public void register(final ConnectionClassChangeListener listener) {
            underlyingManager.register(listener);
        }

        @Override
        public void reset() {
            underlyingManager.reset();
            // Zeroing the timestamp makes the cache count as expired. cachedQuality itself is left
            // in place.
            lastUpdateTime = 0;
        }

        @Override
        public void startConnectionListening() {
            underlyingManager.startConnectionListening();
        }

        @Override
        public void stopConnectionListening() {
            underlyingManager.stopConnectionListening();
        }

        @Override
        public void unregister(final ConnectionClassChangeListener listener) {
            underlyingManager.unregister(listener);
        }
    }

    private class ListeningEnablingDecorator implements ConnectionClassChangeListener {
        private final ConnectionClassChangeListener listener;

        ListeningEnablingDecorator(final ConnectionClassChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConnectionClassChanged(final ConnectionQuality connectionClass) {
            if (CompositeConnectionClassManager.this.listening.get()) {
                listener.onConnectionClassChanged(connectionClass);
            }
        }
    }

    /**
     * Used for the measured and test sources. The reported value is ignored, and measure
     * recombines all sources.
     */
    private class ConnectionClassListener implements ConnectionClassChangeListener {
        @Override
        public void onConnectionClassChanged(final ConnectionQuality connectionClass) {
            measure();
        }
    }

    private class HardwareConnectionClassListener implements ConnectionClassChangeListener {

        @Override
        public void onConnectionClassChanged(final ConnectionQuality connectionClass) {
            // UNKNOWN sorts after EXCELLENT, so an UNKNOWN composite value always triggers the
            // reset. Otherwise the reset happens when the composite ranks above the new
            // network-type value, for example composite GOOD against reported MODERATE.
            if (getCurrentConnectionClass() == ConnectionQuality.UNKNOWN || getCurrentConnectionClass().compareTo(connectionClass) > 0) {
                // Текущее качество неизвестно или хуже прежнего: сбрасываем данные других менеджеров
                resetManagers();
            }
            // measure runs after any reset, so the new result is built from the cleared sources.
            measure();
        }
    }
}

/*
 * Wires connection quality monitoring in two phases. On the calling thread, setUp lazily registers
 * factories for a composite connection class manager and a signal indicator manager. The
 * background phase fills the composite with four source managers that share one network info
 * provider, then starts or stops its listening from the current configuration. It applies that
 * decision again when the actual configuration loads, and sets signal indicator listening from a
 * debug preference.
 */
package ru.pelraro.setup;

import android.preference.PreferenceManager;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.DefaultNetworkInfoProvider;
import ru.pelraro.util.connection_class.FacebookConnectionClassManager;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;
import ru.pelraro.util.connection_class.HttpConnectionClassManager;
import ru.pelraro.util.connection_class.TestPreferenceConnectionClassManager;
import ru.pelraro.util.signal_indicator.SignalIndicator;
import ru.pelraro.util.signal_indicator.SignalIndicatorManager;
import ru.pelraro.utils.Locator;

public class SetUpConnectionClassManager extends SetUpAsync {

    /**
     * Static bridge used by the anonymous listener; it only forwards to updateConnectionListening
     * on the given instance.
     */
    static void applyConfigurationOnLoad(SetUpConnectionClassManager setUpConnectionClassManager, Configuration configuration, CompositeConnectionClassManager compositeConnectionClassManager) {
        setUpConnectionClassManager.updateConnectionListening(configuration, compositeConnectionClassManager);
    }

    private void setUpConnectionManagers(MailApplication app) {
        final DefaultNetworkInfoProvider networkInfoProvider = new DefaultNetworkInfoProvider(app);
        final FacebookConnectionClassManager facebookConnectionClassManager = new FacebookConnectionClassManager(app, networkInfoProvider);
        final HardwareConnectionClassManager hardwareConnectionClassManager = new HardwareConnectionClassManager(app, networkInfoProvider);
        final HttpConnectionClassManager httpConnectionClassManager = new HttpConnectionClassManager(app, networkInfoProvider);
        final TestPreferenceConnectionClassManager testPreferenceConnectionClassManager = new TestPreferenceConnectionClassManager(app, networkInfoProvider);

        // The cast holds only while ConnectionClassManager resolves to the composite that
        // registerConnectionClassManager registers.
        final CompositeConnectionClassManager compositeConnectionClassManager = (CompositeConnectionClassManager) app.getLocator().locate(ConnectionClassManager.class);
        compositeConnectionClassManager.setFacebookConnectionManager(facebookConnectionClassManager);
        compositeConnectionClassManager.setHardwareConnectionManager(hardwareConnectionClassManager);
        compositeConnectionClassManager.setHttpConnectionManager(httpConnectionClassManager);
        compositeConnectionClassManager.setTestPreferenceConnectionManager(testPreferenceConnectionClassManager);
        final ConfigurationRepository repository = app.getLocator().locate(ConfigurationRepository.class);
        // Applies whatever configuration the repository holds now; the listener below applies it
        // again once the actual configuration has loaded.
        updateConnectionListening(repository.getConfiguration(), compositeConnectionClassManager);

        Locator.from(app).locate(InitConfigurationRepoManager.class)
                .addActualConfigurationListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
                    @Override
                    public void onWaitingDone() {
                        applyConfigurationOnLoad(SetUpConnectionClassManager.this, repository.getConfiguration(), compositeConnectionClassManager);
                    }
                });
    }

    private void updateSignalIndicator(MailApplication app) {
        // Defaults to false, so a missing preference keeps the indicator off.
        final boolean isSignalIndicatorSet = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_signal_indicator", false);
        final SignalIndicatorManager signalIndicatorManager = Locator.from(app).locate(SignalIndicatorManager.class);
        // Listening requires both the debug switch and the preference; if either is false,
        // listening is turned off.
        signalIndicatorManager.setListening(SignalIndicatorManager.isDebugEnabled() && isSignalIndicatorSet);
    }

    private void registerConnectionClassManager(MailApplication app) {
        // The factory always builds a CompositeConnectionClassManager, which is what the cast in
        // setUpConnectionManagers depends on.
        app.getLocator().registerLazy(ConnectionClassManager.class, () -> createCompositeConnectionClassManager(app));
    }

    private void updateConnectionListening(Configuration configuration, CompositeConnectionClassManager compositeConnectionClassManager) {
        // Either light mode or a positive sampling period forces listening. With light mode off, a
        // period of 0 stops it and a period of 30 starts it; a negative period acts like 0.
        boolean enforceListening = configuration.isLightModeEnabled() || configuration.getConnectionSamplingPeriodSeconds() > 0;
        if (enforceListening) {
            compositeConnectionClassManager.startConnectionListening();
        } else {
            compositeConnectionClassManager.stopConnectionListening();
        }
    }

    private void registerSignalIndicatorManager(MailApplication app) {
        Locator.from(app).registerLazy(SignalIndicatorManager.class, () -> createSignalIndicatorManager(app));
    }

    private static CompositeConnectionClassManager createCompositeConnectionClassManager(MailApplication app) {
        return new CompositeConnectionClassManager(app);
    }

    private static SignalIndicatorManager createSignalIndicatorManager(MailApplication app) {
        final SignalIndicatorManager manager = new SignalIndicatorManager(app);
        // The same COMPOSITE notifier is used both as the registration key and to create the
        // indicator.
        final SignalIndicatorManager.SignalIndicatorNotifier notifier = SignalIndicatorManager.SignalIndicatorNotifier.COMPOSITE;
        manager.registerIndicator(notifier, SignalIndicator.create(app, notifier));
        return manager;
    }

    @Override
    public void setUpInBackground(MailApplication app) {
        setUpConnectionManagers(app);
        updateSignalIndicator(app);
    }

    /**
     * Order matters: both lazy registrations happen before super.setUp starts the background task
     * that locates them.
     */
    @Override
    public void setUp(MailApplication app) {
        registerConnectionClassManager(app);
        registerSignalIndicatorManager(app);
        super.setUp(app);
    }
}

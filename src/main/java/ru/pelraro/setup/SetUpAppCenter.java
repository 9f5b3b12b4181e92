/*
 * Starts App Center only after the actual configuration has loaded, and only if that configuration
 * enables it. setUp registers a configuration listener whose callback sets the log level,
 * configures App Center, and starts analytics and distribution. It can also start crash reporting
 * with native minidump capture, and from then on it keeps the App Center user id in step with
 * account login and logout. A failed native crash handler init is reported through a named
 * asserter together with collected logs.
 */
package ru.pelraro.setup;

import cn.onlinecache.breakpad.NativeBreakpad;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;

import ru.pelraro.MailApplication;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public class SetUpAppCenter implements SetUp {

    private void reportBreakpadInitFailure(MailApplication app) {
        final LogCollector collector = Locator.from(app).locate(LogCollector.class);
        // Builds an asserter from the configuration named set_up_app_center_asserter and attaches
        // the collected logs as the failure description.
        AsserterFactory.create(
                Locator.locate(app, AsserterConfigFactory.class)
                        .createByName("set_up_app_center_asserter"))
                .fail("NativeBreakpad init failed", new RuntimeException("NativeBreakpad init failed"), Descriptions.log(collector));
    }

    private void startAppCenter(MailApplication app, boolean crashesEnabled, boolean nativeCrashesEnabled) {
        AppCenter.setLogLevel(BaseSettingsActivity.getAppCenterLogLevel(app));
        Distribute.setEnabledForDebuggableBuild(true);
        // App Center is configured here, after the log level and the debuggable-build distribution
        // flag are set and before any of the start calls.
        AppCenter.configure(app, "<APP_CENTER_APP_SECRET>");
        AppCenter.start(Analytics.class);
        AppCenter.start(Distribute.class);
        if (crashesEnabled) {
            startCrashes(app, nativeCrashesEnabled);
        }

        // A new accounts listener is added each time App Center starts, so later login and logout
        // events set the user id.
        final DataManager dataManager = CommonDataManager.from(app);
        dataManager.addAccountsChangeListener(new DataManagerAccChangeListener());
    }

    private void startCrashes(MailApplication app, boolean nativeCrashesEnabled) {
        AppCenter.start(Crashes.class);
        if (nativeCrashesEnabled) {
            // The minidump directory arrives asynchronously; native crash capture begins in this
            // callback, which can run after this method returns.
            Crashes.getMinidumpDirectory().thenAccept(path -> initNativeBreakpad(app, path));
        }
    }

    private void initNativeBreakpad(MailApplication app, String path) {
        // A null directory leaves native crash capture off and reports nothing.
        if (path != null) {
            NativeBreakpad.init(path);
            // A true result from isInitFailed() is reported through the asserter instead of being thrown.
            if (NativeBreakpad.isInitFailed()) {
                reportBreakpadInitFailure(app);
            }
        }
    }

    private void onActualConfigurationLoaded(MailApplication app) {
        final Configuration configuration = ConfigurationRepository.from(app).getConfiguration();
        if (configuration.isAppCenterEnabled()) {
            startAppCenter(app, configuration.isAppCenterCrashesEnabled(), configuration.isAppCenterSendNativeCrashEnabled());
        }
    }


    @Override
    public void setUp(final MailApplication app) {
        final InitConfigurationRepoManager.LoadActualConfigurationListener actualConfigurationListener = () -> {
            onActualConfigurationLoaded(app);
        };
        Locator.from(app).locate(InitConfigurationRepoManager.class).addActualConfigurationListener(actualConfigurationListener);
    }

    private static class DataManagerAccChangeListener implements DataManager.AccountsChangeListener {
        @Override
        public void onAccountLoggedOut(MailboxProfile profile) {
            // Logged-out sessions are reported under the fixed id unauthorized rather than the
            // previous login.
            AppCenter.setUserId("unauthorized");
        }

        @Override
        public void onAccountLoggedIn(MailboxProfile profile) {
            AppCenter.setUserId(profile.getLogin());
        }
    }
}

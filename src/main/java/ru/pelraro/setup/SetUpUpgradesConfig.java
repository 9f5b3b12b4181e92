/*
 * Background setup step that detects an app upgrade through a PreferencesChecker and, if one
 * happened, runs a fixed list of reset and migration tasks, then writes a value under
 * "app_version" in default shared preferences. setUpInBackground stores the application and
 * checker in fields that the private helpers read, so it must run before them. The application's
 * upgraded flag is raised just before the tasks and cleared afterwards, even when a task throws.
 */
package ru.pelraro.setup;

import android.preference.PreferenceManager;

import dagger.hilt.android.EntryPointAccessors;

import ru.pelraro.MailApplication;
import ru.pelraro.appupdate.AppUpdateEntryPoint;
import ru.pelraro.auth.OAuthTransitionManager;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.VKIDBindNotifyAppUpdated;
import ru.pelraro.ui.dialogs.RateTheAppDialog;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;

class SetUpUpgradesConfig extends SetUpAsync {

    private MailApplication application;
    private ApplicationUpgradeChecker upgradeChecker;


    private void applyUpgradeIfNeeded() {
        if (upgradeChecker.isUpgraded(application.getApplicationContext())) {
            // Raised before the tasks run, so anything reading the flag while they run sees true.
            application.setAppUpgraded(true);
            runUpgradeTasks();
            // The value is written only after every task has returned; an exception from any task
            // skips this write. apply() saves it asynchronously.
            PreferenceManager.getDefaultSharedPreferences(application).edit().
                    putLong("app_version", 67979L).apply();
        }
    }

    private void resetUpgradeFlag() {
        application.setAppUpgraded(false);
    }

    private void runUpgradeTasks() {
        RateTheAppDialog.resetRateCounters(application);
        ReadActivity.initTutorialCounter(application);
        BaseSettingsActivity.setUpgradeFlag(application, false);
        BaseSettingsActivity.resetAfterUpgrade(application);
        BaseSettingsActivity.setUpgradeNoticeFlag(application, false);
        ShowCounters.clearPlates(application);
        new OAuthTransitionManager(application).onAppUpgraded();
        // The upgrade handler is looked up from the application's Hilt components through an entry
        // point, not injected into this class.
        EntryPointAccessors.fromApplication(application, AppUpdateEntryPoint.class).getAppUpgradeHandler().handleUpgrade();
        application.updateAllPushTransports();
        new VKIDBindNotifyAppUpdated().allowPromoAfterUpdate(application);
    }

    @Override
    public void setUpInBackground(MailApplication application) {
        this.application = application;
        this.upgradeChecker = new PreferencesChecker();

        try {
            applyUpgradeIfNeeded();
        } finally {
            // Runs in finally, so the flag ends false whether no upgrade was found, the upgrade
            // succeeded, or a task failed.
            resetUpgradeFlag();
        }
    }

}

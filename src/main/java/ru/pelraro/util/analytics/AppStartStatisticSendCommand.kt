/*
 * Collects a snapshot of device, account, permission, settings and usage facts and sends it as one
 * app-launch analytics event, running as a command on the "FILE_IO" executor. onExecute calls
 * sendAppLaunchStatistics, which evaluates every small private probe as a positional argument of
 * sendAppLaunchStat. It then stores the current version code in a private preferences file and
 * resets the session event counter. The order matters: isVersionNotSaved and hasVersionChanged
 * read the stored version before saveLastVersion overwrites it, so they compare this launch with
 * the previous one.
 */
package ru.pelraro.util.analytics

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.calendar.widget.utils.WidgetsUtils
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.deviceinfo.DeviceInfo
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.portal.PortalManager
import ru.pelraro.releasefetcher.ReleaseFetcherEntryPoint
import ru.pelraro.releasefetcher.ReleaseFetcherInteractor
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.WebViewUtils
import ru.pelraro.util.analytics.counter.SessionEventLoggerCounter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.isValidPackage

class AppStartStatisticSendCommand(
    private val context: Context,
    private val callerIdentification: CallerIdentification,
    private val isFromVkApp: Boolean
) : Command<Unit, CommandStatus<Unit>>(null) {
    /**
     * These dependencies are resolved when the command is constructed, on the constructing thread,
     * so the locator and entry points must already be usable at that point.
     */
    private val dataManager: DataManager = Locator.from(context).locate(CommonDataManager::class.java)
    private val sessionEventLoggerCounter: SessionEventLoggerCounter = AppModuleEntryPoint.eventLoggerCounter(context)
    private val releaseFetcherInteractor: ReleaseFetcherInteractor =
        ReleaseFetcherEntryPoint.fromContext(context).getReleaseFetcherInteractor()
    /**
     * This private file holds only the last saved version code, under LAST_SAVED_VERSION_KEY.
     */
    private val versionPreferences: SharedPreferences = context.getSharedPreferences(APP_VERSION_PREFERENCES_FILE, Context.MODE_PRIVATE)
    private val deviceInfo: DeviceInfo = DeviceInfoEntryPoint.deviceInfoFactory(context).deviceInfo

    @Override
    protected override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        // The probes read preferences, system services and account data, so the work is routed to
        // the single-command executor named "FILE_IO".
        return selector.getSingleCommandExecutor("FILE_IO")
    }

    @Override
    protected override fun onExecute(selector: ExecutorSelector): CommandStatus<Unit> {
        // Nothing here catches failures, so an exception from any probe escapes before OK is
        // returned and before the version is saved.
        sendAppLaunchStatistics()
        return CommandStatus.OK()
    }


    private fun isCallerIdentified(): Boolean = callerIdentification.isStarted

    private fun isAutoUpdateDisabled(): Boolean = releaseFetcherInteractor.isAutoUpdateEnabled == false

    /**
     * A new backuper is created from the located factory on every call, only to read its on/off
     * state.
     */
    private fun isContactsBackupEnabled(): Boolean = Locator.locate(
        context,
        SystemContactsBackuperFactory::class.java
    ).create().isTurnedOn()


    /**
     * The comparison is strict, so a device on exactly API 30 (R) reports false, and this value is
     * sent as "greaterThanR".
     */
    private fun isAndroidAboveR(): Boolean = (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)

    private fun hasContactsPermission(): Boolean = Permission.READ_CONTACTS.isGranted(context)

    private fun hasPhoneStatePermission(): Boolean = Permission.READ_PHONE_STATE.isGranted(context)
    /**
     * True if either the coarse or the fine location permission is granted.
     */
    private fun hasLocationPermission(): Boolean = Permission.ACCESS_COARSE_LOCATION.isGranted(context)
            || Permission.ACCESS_FINE_LOCATION.isGranted(context)

    private fun isPortalModeActive(): Boolean =
        Locator.from(context).locate(PortalManager::class.java).isPortalModeActive()

    /**
     * No stored version means no earlier launch has finished sending. On a first run this is true
     * and hasVersionChanged is false.
     */
    private fun isVersionNotSaved() : Boolean{
        return lastSavedVersion == null
    }

    /**
     * A missing saved version counts as unchanged. For example, saved "100" and current "101"
     * gives true, and saved "101" and current "101" gives false.
     */
    private fun hasVersionChanged(version: String): Boolean {
        val savedVersion = lastSavedVersion
        return savedVersion != null && savedVersion != version
    }

    private fun getDarkThemeSetting(): String {
        val darkThemeUtils = DarkThemeUtils(context)
        val setting = darkThemeUtils.getDarkThemeSetting()
        val isNightModeActive = DarkThemeUtils.isNightModeActive(context)
        // An explicit light or dark choice wins. Any other setting is reported as "systemActive"
        // or "systemInactive" according to whether night mode is currently active.
        return when {
            setting === DarkThemeUtils.DarkThemeSetting.LIGHT -> "light"
            setting === DarkThemeUtils.DarkThemeSetting.DARK -> "dark"
            isNightModeActive -> "systemActive"
            else -> "systemInactive"
        }
    }

    /**
     * True if any account has threads available, and false for an empty account list. Once the
     * flag is true, the || skips the remaining calls.
     */
    private fun areThreadsAvailable(): Boolean {
        var isThreadsAvailable = false

        for (account in dataManager.getAccounts()) {
            isThreadsAvailable = isThreadsAvailable || ThreadPreferenceActivity.isThreadsAvailable(context, account)
        }

        return isThreadsAvailable
    }

    /**
     * Reports isToMyselfAvailable for the current mailbox profile as the string "true" or "false".
     * With no profile the result is "false".
     */
    private fun areThreadsEnabled(): String {
        var isThreadsEnabled = false
        val account = dataManager.getMailboxContext().getProfile()
        if (account != null) {
            isThreadsEnabled = ThreadPreferenceActivity.isToMyselfAvailable(context, account)
        }
        return isThreadsEnabled.toString()
    }

    /**
     * Returns null below API 28 (P), because appStandbyBucket is not queried there. Otherwise the
     * map keeps insertion order: bucketName, then greaterThanR.
     */
    private fun getStandbyBucketStats(): Map<String, String>? {
        var stats: Map<String, String>? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val bucket = usageStatsManager.appStandbyBucket
            stats = LinkedHashMap()
            stats["bucketName"] = getStandbyBucketName(bucket)
            stats["greaterThanR"] = isAndroidAboveR().toString()
        }

        return stats
    }

    private fun getOrientationName(): String {
        // Any orientation other than portrait, including an undefined one, is reported as
        // "Landscape".
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "Portrait" else "Landscape"
    }

    private fun getStandbyBucketName(bucket: Int): String {
        return when (bucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "STANDBY_BUCKET_ACTIVE"
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "STANDBY_BUCKET_WORKING_SET"
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "STANDBY_BUCKET_FREQUENT"
            UsageStatsManager.STANDBY_BUCKET_RARE -> "STANDBY_BUCKET_RARE"
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> "STANDBY_BUCKET_RESTRICTED"
            else -> "UNKNOWN"
        }
    }

    private fun getSettingState(): String {
        // This on/off value comes from BaseSettingsActivity and is sent separately from the theme
        // string built by getDarkThemeSetting.
        val isDarkModeEnabled = BaseSettingsActivity.isDarkModeEnabled(context)
        return if (isDarkModeEnabled) "on" else "off"
    }

    /**
     * Reports isMetaThreadEnabled for the current profile as "true" or "false", and "false" when
     * there is no profile.
     */
    private fun getThreadsActiveFlag(): String {
        var isThreadsActive = false
        val account = dataManager.getMailboxContext().getProfile()
        if (account != null) {
            isThreadsActive = ThreadPreferenceActivity.isMetaThreadEnabled(context, account)
        }
        return isThreadsActive.toString()
    }

    private fun isProtectionEnabled(): Boolean = ProtectionSettingsActivity.isPinEnabled(context)

    private fun isPackageValid(): Boolean {
        val packageName = context.packageName
        @Suppress("DEPRECATION") return isValidPackage(context, packageName)
    }

    private fun getLaunchType(): String {
        // Always the constant "new".
        return "new"
    }

    private fun sendAppLaunchStatistics() {
        // Arguments are positional, so their order must match sendAppLaunchStat's parameters. Some
        // flags are passed as strings ("true"/"false", "on"/"off") and others as Booleans.
        MailAppDependencies.analytics(context)
            .sendAppLaunchStat(
                getOrientationName(),
                getAccountsCount(),
                getAccountDomains(),
                areThreadsAvailable(),
                areNotificationsEnabled(),
                getSettingState(),
                getThreadsActiveFlag(),
                areThreadsEnabled(),
                hasPhoneStatePermission(),
                hasContactsPermission(),
                isPackageValid(),
                hasLocationPermission(),
                getLaunchType(),
                getDarkThemeSetting(),
                PortalWidget.isWidgetAdded(context),
                isContactsBackupEnabled(),
                isCallerIdentified(),
                isPortalModeActive(),
                isProtectionEnabled(),
                BaseSettingsActivity.isLaunchStatSettingEnabled(context),
                BaseSettingsActivity.isExtraLaunchStatSettingEnabled(context),
                AccountManagerAnalyticsCollector(context).collectAccountAnalytics(),
                WidgetsUtils.isWidgetAvailable(context),
                WidgetsUtils.isWidgetSupported(context),
                AccessibilityUtils.getInclusiveSettings(context),
                sessionEventLoggerCounter.getLastSessionEventsCount(),
                getStandbyBucketStats(),
                isAutoUpdateDisabled(),
                WebViewUtils.getWebViewInfo(context),
                ShortcutAnalyticsHelper.getPinnedShortcutIds(context),
                isFromVkApp,
                isVersionNotSaved(),
                hasVersionChanged(deviceInfo.versionCode)
            )
        // The version is saved only after the send, so the two version checks above see the
        // previous launch's value.
        saveLastVersion(deviceInfo.versionCode)
        // The counter is reset so that the next launch reports only events counted after this one.
        sessionEventLoggerCounter.resetSessionCounter()
    }

    private val lastSavedVersion: String?
        get() = versionPreferences.getString(LAST_SAVED_VERSION_KEY, null)



    private fun saveLastVersion(version: String) {
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background.
        versionPreferences.edit().putString(LAST_SAVED_VERSION_KEY, version).apply()
    }
    fun areNotificationsEnabled(): String {
        // Returns the system notification permission state as the string "true" or "false".
        return NotificationManagerCompat.from(context).areNotificationsEnabled().toString()
    }


    private fun getAccountsCount(): Int {
        return dataManager.getAccounts().size
    }

    private fun getAccountDomains(): String {
        // Domains are joined with "," and no spaces, and duplicates are kept. Two accounts on
        // example.com give "example.com,example.com", and no accounts gives "".
        return dataManager.getAccounts().map { a -> DomainUtils.extractDomain(a.login) }.joinToString(",")
    }

    companion object {
        private const val APP_VERSION_PREFERENCES_FILE = "APP_VERSION_PREFERENCES"
        private const val LAST_SAVED_VERSION_KEY = "LAST_SAVED_VERSION_KEY"
    }
}

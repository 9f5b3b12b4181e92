/*
 * Builds the click actions for the settings screens, each returned as a `Navigation` whose
 * `navigate()` opens a screen, a web page or a dialog. Most functions hand an activity class or a
 * URL to `StartActivityNavigator` or `StartAuthorizedWevViewActivityNavigator`, together with a
 * trailing lambda that records a settings-click analytics event. Others build an anonymous
 * `Navigation` with their own branching: a PIN check, a network check, a browser fallback or a
 * theme restart. `openApplicationSettings` and `openApplicationSettingsWithPin` start their
 * activity at once and return nothing. The object keeps no state, so every call builds a new
 * navigation bound to the given context.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.filter.view.FiltersSettingsActivity
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.network.HostProviderWrapperImpl
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.pin.PinChangeActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.settings.AboutActivity
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameActivity
import ru.pelraro.ui.fragments.settings.AccountSettingsPreference
import ru.pelraro.ui.fragments.settings.AuthTypePreferenceActivity
import ru.pelraro.ui.fragments.settings.PushSettingsActivity
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity
import ru.pelraro.ui.fragments.settings.SoundSettingsActivity
import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity
import ru.pelraro.ui.settings.DeleteAccountActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.theme.ThemePickerActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NetworkUtils

/**
 * Stateless singleton. Each factory captures its `Context` or `Activity` in the returned
 * navigation, and that context is used whenever `navigate()` runs.
 */
object SettingsNavigator {

    /**
     * Every settings click goes through this helper with the key string its caller chose. The
     * first argument is always `false` for this helper.
     */
    private fun sendSettingsAnalytics(
        context: Context,
        settingsName: String
    ) = MailAppDependencies.analytics(context).clickSettingsItemAction(false, settingsName)

    /**
     * Chooses the executor by the runtime type of the context. An `Activity` gets
     * `ActivityContextExecutor`, and any other context falls back to `AppContextExecutor`.
     */
    private fun showErrorMessage(context: Context, message: String) {
        if (context is Activity) {
            ActivityContextExecutor(context).showError(message)
        } else {
            AppContextExecutor(context).showError(message)
        }
    }

    /**
     * When a PIN is set, the user must validate it before reaching protection settings. The
     * validation screen is started for a result, so the calling activity gets the outcome under
     * `VALIDATE_PIN_BEFORE_ENTER_SETTINGS`. Without a PIN, `ProtectionSettingsActivity` opens
     * directly.
     */
    fun openPinSettings(activity: Activity): Navigation =
        object : Navigation {
            override fun navigate() {
                if (ProtectionSettingsActivity.isPinEnabled(activity)) {
                    val intent = Intent(activity, PinChangeActivity::class.java)
                        .setAction("action_validate_pin")
                        .putExtra("pin_change_extra_key_title", R.string.pin_protection)
                    activity.startActivityForResult(
                        intent,
                        RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id()
                    )
                } else {
                    activity.startActivity(
                        Intent(activity, ProtectionSettingsActivity::class.java)
                            .putExtra(
                                "account_login",
                                CommonDataManager.from(activity).activeLogin!!
                            )
                    )
                }
                // Runs after either branch, so the event is sent with the key "unknown" whether or
                // not a PIN check was shown.
                sendSettingsAnalytics(activity, "unknown")
            }
        }

    fun openPortalAppsChooser(context: Context): Navigation =
        object : Navigation {
            override fun navigate() {
                // `createIntent` is the only intent source here. Unlike `openApplicationSettings`,
                // this code adds no `NEW_TASK` flag itself.
                val intent = createIntent(context, AppsChooserActivity::class.java)
                context.startActivity(intent)
                sendSettingsAnalytics(context, "portal_apps_chooser")
            }
        }

    fun openPrivacySettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, PersonalDataProcessingActivity::class.java) {
            sendSettingsAnalytics(
                activity,
                "prefs_key_appearance_personal_data_processing"
            )
        }

    fun openRateApp(activity: FragmentActivity): Navigation =
        RateAppNavigation(activity)

    fun openRecoverySettings(context: Context): Navigation {
        // The URL is resolved once, when the navigation is built, not each time `navigate()` runs.
        val hostProvider = HostProviderWrapperImpl(context)
        // The recovery page opens in an authorized web view. The analytics key comes from the
        // `RECOVERY` preference entry rather than a literal.
        return StartAuthorizedWevViewActivityNavigator(
            context,
            hostProvider.getHostById(R.string.recovery_url)
        ) {
            sendSettingsAnalytics(
                context,
                AccountSettingsPreference.RECOVERY.preferenceKey
            )
        }
    }

    fun openSecuritySettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SecuritySettingsActivity::class.java) {
            sendSettingsAnalytics(activity, "security")
        }

    /**
     * Starts immediately instead of returning a `Navigation`. The extra value "settings/pin" tells
     * `ApplicationSettingsActivity` which section to show.
     */
    fun openApplicationSettingsWithPin(context: Context) {
        Intent(context, ApplicationSettingsActivity::class.java)
            .apply {
                putExtra("deepling_settings_pin", "settings/pin")
                // Android requires `FLAG_ACTIVITY_NEW_TASK` when starting an activity from a
                // non-Activity context such as the application context; without it the start
                // fails.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            .run {
                context.startActivity(this)
            }
    }

    /**
     * No analytics lambda is passed here, so opening this screen records no settings-click event.
     */
    fun openSubscriptPreference(context: Context): Navigation =
        StartActivityNavigator(context, SubscriptPreferenceActivity::class.java)

    /**
     * Like the thread and about screens below, this opens with no analytics callback.
     */
    fun openSmartSort(activity: Activity): Navigation =
        StartActivityNavigator(activity, SmartSortActivity::class.java)

    fun openSoundSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SoundSettingsActivity::class.java) {
            sendSettingsAnalytics(activity, "sound_settings")
        }

    fun openThemePicker(context: Context): Navigation =
        StartActivityNavigator(context, ThemePickerActivity::class.java) {
            sendSettingsAnalytics(context, "prefs_key_theme_picker")
        }

    fun openThreadPreference(activity: Activity): Navigation =
        StartActivityNavigator(activity, ThreadPreferenceActivity::class.java)

    fun openVKConnect(activity: Activity): Navigation = VKConnectNavigation(activity)

    /**
     * Opens the same `SecuritySettingsActivity` as `openSecuritySettings`, but with a boolean
     * extra set to `true` so the web-authentication part is targeted. No analytics event is sent.
     */
    fun openWebAuthN(context: Context): Navigation =
        object : Navigation {
            override fun navigate() {
                context.startActivity(
                    Intent(context, SecuritySettingsActivity::class.java)
                        .apply {
                            if (context !is Activity) {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            putExtra("open_web_auth_n_extra_title", true)
                        }
                )
            }
        }

    fun shareToFriends(activity: Activity): NavigationWithId =
        ShareToFriendsNavigation(activity)

    /**
     * Nothing happens unless `approveAndApply()` returns `true`. On success the whole task is
     * cleared and a new root activity is started, so every open screen is rebuilt under the new
     * theme.
     */
    fun darkThemeApplyNew(activity: Activity): Navigation =
        object : Navigation {
            override fun navigate() {
                if (DarkThemeUtils(activity).approveAndApply()) {
                    // Portal mode decides the root: `MailPortalActivity` when it is active,
                    // `SlideStackActivity` otherwise.
                    val portalManager = Locator.locate(activity, PortalManager::class.java)
                    Intent()
                        .apply {
                            // `CLEAR_TASK` works only together with `NEW_TASK`; together they drop
                            // the existing back stack before the new root starts.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            if (portalManager.isPortalModeActive()) {
                                setClass(activity, MailPortalActivity::class.java)
                            } else {
                                setClass(activity, SlideStackActivity::class.java)
                            }
                        }
                        .also {
                            // The `also` block runs before `run`, so the theme is applied to the
                            // activity before the restart is launched.
                            DarkThemeUtils.applyThemeToContext(activity)
                        }
                        .run {
                            activity.startActivity(this)
                        }
                    // Sent after the restart, with the label built from the current setting by
                    // `themeSettingName`.
                    MailAppDependencies.analytics(activity).sendDarkThemeAnalytic(themeSettingName(activity))
                }
            }
        }

    /**
     * Maps the stored dark-theme setting to an analytics label. `LIGHT` gives "light", `DARK`
     * gives "dark", and any other value gives "system".
     */
    private fun themeSettingName(activity: Activity) =
        when (DarkThemeUtils(activity).getDarkThemeSetting()) {
            DarkThemeUtils.DarkThemeSetting.LIGHT -> "light"
            DarkThemeUtils.DarkThemeSetting.DARK -> "dark"
            else -> "system"
        }

    fun openAbout(activity: Activity): Navigation =
        StartActivityNavigator(activity, AboutActivity::class.java)

    fun openAccountAvatarAndNameActivity(context: Context): Navigation =
        StartActivityNavigator(context, AccountAvatarAndNameActivity::class.java) {
            sendSettingsAnalytics(context, "name_and_avatar")
        }

    fun openActionLog(activity: Activity): Navigation {
        // Follows the same pattern as recovery: the host is looked up by resource id when the
        // navigation is built, and the `ACTIONS` key is used for analytics.
        val hostProvider = HostProviderWrapperImpl(activity)
        return StartAuthorizedWevViewActivityNavigator(
            activity,
            hostProvider.getHostById(R.string.actions_url)
        ) {
            sendSettingsAnalytics(
                activity,
                AccountSettingsPreference.ACTIONS.preferenceKey
            )
        }
    }

    fun openGarage(activity: Activity): Navigation {
        // The garage page opens in an authorized web view, keyed by the `GARAGE` preference entry.
        val hostProvider = HostProviderWrapperImpl(activity)
        return StartAuthorizedWevViewActivityNavigator(
            activity,
            hostProvider.getHostById(R.string.garage_url)
        ) {
            sendSettingsAnalytics(
                activity,
                AccountSettingsPreference.GARAGE.preferenceKey
            )
        }
    }

    fun openAddPhone(activity: Activity): Navigation {
        // On a production host the URL comes from the remote configuration's
        // `securitySettingsUrl`. On any other host it is read through a `PreferenceHostProvider`,
        // built from a preference key plus default scheme and URL resources.
        val url = if (HostProviderWrapperImpl.isProductionHost) {
            ConfigurationRepository.from(activity).configuration.securitySettingsUrl
        } else {
            val updatePhoneSettingsHostProvider =
                PreferenceHostProvider(
                    activity.applicationContext,
                    "security_phone_settings_url",
                    R.string.mail_api_default_scheme,
                    R.string.security_phone_settings_url
                )
            // The host is read once, here, when the navigation is built.
            updatePhoneSettingsHostProvider.host
        }
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            sendSettingsAnalytics(
                activity,
                "security_phone_settings"
            )
        }
    }

    fun openAdsSubscriptionsSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SubscriptionsActivity::class.java) {
            sendSettingsAnalytics(
                activity,
                "prefs_key_appearance_ads_subscriptions"
            )
        }

    /**
     * Same as `openApplicationSettingsWithPin`, without the section extra, so the settings screen
     * opens at its default entry point.
     */
    fun openApplicationSettings(context: Context) {
        Intent(context, ApplicationSettingsActivity::class.java).apply {
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }.run {
            context.startActivity(this)
        }
    }

    fun openAuthType(activity: Activity): Navigation =
        StartActivityNavigator(activity, AuthTypePreferenceActivity::class.java) {
            sendSettingsAnalytics(
                activity,
                "auth_type_change"
            )
        }

    /**
     * `openedFrom` is passed through to the change-password navigator. The request code
     * `CHANGE_PASS_SUCCESS` is attached so the result comes back under that code.
     */
    fun openChangePassword(activity: Activity, openedFrom: String): Navigation {
        val hostProvider = HostProviderWrapperImpl(activity)
        return StartChangePassAuthorizedActivityNavigator(
            activity,
            hostProvider.getHostById(R.string.change_password_url),
            openedFrom
        ) {
            sendSettingsAnalytics(
                activity,
                AccountSettingsPreference.CHANGE_PASSWORD.preferenceKey
            )
        }.withRequestCode(RequestCode.CHANGE_PASS_SUCCESS)
    }

    /**
     * Uses the application context for both the network check and the consent screen. When
     * offline, a "restore internet" message is reported through `AppReporter` and no screen is
     * opened.
     */
    fun openConsentManager(activity: Activity): Navigation =
        object : Navigation {
            override fun navigate() {
                val context = activity.applicationContext
                if (NetworkUtils.isNetworkConnected(context)) {
                    ConsentManager.getInstance(context)
                        .openConsentScreenForced("InformationSettings")
                } else {
                    val message = context.getString(R.string.mapp_restore_inet)
                    AppReporter.obtain(context)
                        .builder()
                        .withText(message)
                        .report()
                }
            }
        }

    /**
     * The bundle key is itself read from a string resource. The value "SMS" is stored under that
     * key for `DeleteAccountActivity`.
     */
    fun openDeleteAccount(activity: Activity): Navigation =
        StartActivityNavigator(
            activity,
            DeleteAccountActivity::class.java,
            Bundle().apply {
                putString(activity.resources.getString(R.string.extra_visibility_controller), "SMS")
            }
        ) {
            sendSettingsAnalytics(activity, "delete_account")
        }

    fun openDeleteAccountInBrowser(activity: Activity): Navigation =
        object : Navigation {
            override fun navigate() {
                // The URL is read from the configuration each time `navigate()` runs, not when the
                // navigation is built.
                val deleteAccountUrl = ConfigurationRepository.from(activity).configuration.deleteAccountUrl
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(deleteAccountUrl))
                    )
                    // Sits after `startActivity` inside the `try`, so the event is sent only when
                    // some app accepted the `ACTION_VIEW` intent.
                    sendSettingsAnalytics(activity, "delete_account_in_browser")
                } catch (error: ActivityNotFoundException) {
                    val message = activity.getString(R.string.no_browser_to_open_link)
                    showErrorMessage(activity, message)
                }
            }
        }

    fun openFAQ(activity: Activity): Navigation {
        // The FAQ URL is a fixed string resource rather than a host-provider lookup. Its analytics
        // call is a dedicated FAQ event, not `sendSettingsAnalytics`.
        val url = activity.getString(R.string.faq_link)
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            MailAppDependencies.analytics(activity).settingsFAQAction()
        }
    }

    fun openFeedback(context: Context): Navigation =
        object : Navigation {
            override fun navigate() {
                // The compose screen is opened with the feedback title. `NEW_TASK` is added
                // unconditionally, even when `context` is an Activity.
                context.startActivity(
                    WriteActivity.createIntentForTitleRes(context, R.string.action_feedback)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }

    fun openFiltersSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, FiltersSettingsActivity::class.java) {
            sendSettingsAnalytics(
                activity,
                "filters"
            )
        }

    fun openFoldersSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, FoldersSettingsActivity::class.java) {
            sendSettingsAnalytics(
                activity,
                "folders"
            )
        }

    fun openHelp(activity: Activity): Navigation {
        // Like the FAQ, the help URL comes from a string resource. Two analytics events are sent,
        // the second tagged "about".
        val url = activity.getString(R.string.help_link)
        return StartAuthorizedWevViewActivityNavigator(activity, url) {
            MailAppDependencies.analytics(activity).settingsHelpAction()
            MailAppDependencies.analytics(activity).sendOnHelpClickedAnalytics("about")
        }
    }

    fun openImapSettings(activity: Activity): Navigation =
        StartActivityNavigator(activity, SentMsgImapSettingsActivity::class.java) {
            sendSettingsAnalytics(
                activity,
                "sent_messages_imap_setting_activity"
            )
        }

    /**
     * Delegates fully to `InstallCertificatesDialogNavigation`; this function passes only the
     * activity.
     */
    fun openInstallCertificatesDialog(activity: Activity): Navigation =
        InstallCertificatesDialogNavigation(activity)

    fun openMailForwardFromOtherBoxes(context: Context): Navigation {
        // The forwarding page's host is resolved by resource id when the navigation is built.
        val url = HostProviderWrapperImpl(context)
            .getHostById(R.string.mail_forward_from_other_accounts)
        return StartAuthorizedWevViewActivityNavigator(context, url) {
            sendSettingsAnalytics(
                context,
                "mail_from_other_boxes"
            )
        }
    }

    fun openNotifications(context: Context): Navigation {
        // Checked once, when the navigation is built. A permission granted later does not change
        // the bundle of an already built navigation.
        val postNotificationGranted = Permission.POST_NOTIFICATIONS.isGranted(context)
        val arguments = Bundle().apply {
            putString("extra_key", "push")
            putString("extra_title", context.getString(R.string.mapp_set_notif))
            // The default is `true` only when both the permission is granted and
            // `push_preference_default` is `true`. For example, with the permission denied it is
            // `false` whatever the resource says.
            putBoolean(
                "extra_default_value",
                postNotificationGranted && context.resources.getBoolean(R.bool.push_preference_default)
            )
        }
        return StartActivityNavigator(context, PushSettingsActivity::class.java, arguments) {
            sendSettingsAnalytics(
                context,
                "push"
            )
        }
    }

    fun openOauth(activity: Activity): Navigation {
        // The OAuth page opens in an authorized web view, keyed by the `OAUTH` preference entry.
        val hostProvider = HostProviderWrapperImpl(activity)
        return StartAuthorizedWevViewActivityNavigator(
            activity,
            hostProvider.getHostById(R.string.oauth_url)
        ) {
            sendSettingsAnalytics(
                activity,
                AccountSettingsPreference.OAUTH.preferenceKey
            )
        }
    }

    /**
     * Uses the same resource-named key and "SMS" value as `openDeleteAccount`, here for
     * `AccountPhoneSettingsActivity`. It accepts any `Context`, not only an `Activity`.
     */
    fun openPhoneSettings(context: Context): Navigation =
        StartActivityNavigator(
            context,
            AccountPhoneSettingsActivity::class.java,
            Bundle().apply {
                putString(context.resources.getString(R.string.extra_visibility_controller), "SMS")
            }
        ) {
            sendSettingsAnalytics(
                context,
                "change_phone_number"
            )
        }
}

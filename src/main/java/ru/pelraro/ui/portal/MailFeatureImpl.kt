/*
 * Carries out the portal's MailFeature actions along four routes: starting an activity directly,
 * handing off to SettingsNavigator, resolving a URL through the located Navigator, or posting a
 * navigation effect through a Hilt entry point. Configuration and the data manager are looked up
 * once from the context at construction. The URLs and the active login are read from them each
 * time an action runs. Activities started here through an Intent carry FLAG_ACTIVITY_NEW_TASK, so
 * the given context does not have to be an Activity.
 */
package ru.pelraro.ui.portal

import android.content.Context
import android.content.Intent

import com.my.mail.R

import dagger.hilt.android.EntryPointAccessors

import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.NavigationEffectsEntryPoint
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.portal.features.NewEmail
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindDelegate
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.cloud.CloudSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffect
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

internal class MailFeatureImpl(private val context: Context) : MailFeature {
    /**
     * Captured at construction, so openCleanMaster and openPaymentCenter read their URLs from this
     * instance instead of looking the repository up again.
     */
    private val configuration: Configuration =
        ConfigurationRepository.from(context).configuration
    /**
     * Supplies the active login that openUrl attaches, and is handed to the VK ID binding flow.
     */
    private val dataManager: DataManager =
        CommonDataManager.from(context)

    override fun openSettingsHome() {
        SettingsNavigator.openPortalAppsChooser(context).navigate()
    }

    override fun openCalls() {
        CallsActivity.navigateTo(context)
    }

    override fun openWidgetTutorial() {
        // The tutorial address comes from string resources and goes through the same Navigator
        // path as any other URL.
        openUrl(context.getString(R.string.widget_tutorial_url))
    }

    override fun composeEmail(newEmail: NewEmail) {
        // The new-email extra is attached inside apply before startActivity, so WriteActivity
        // receives the draft data on launch.
        Intent(context, WriteActivity::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                WriteActivity.putNewEmailExtra(
                    this,
                    newEmail
                )
                context.startActivity(this)
            }
    }

    override fun openSecuritySettings() {
        launchActivity(SecuritySettingsActivity::class.java)
    }

    override fun openSettingsPanel() {
        SettingsNavigator.openMailForwardFromOtherBoxes(context).navigate()
    }

    override fun openInformationSettings() {
        launchActivity(InformationSettingsActivity::class.java)
    }

    override fun openSettingsRoot() {
        SettingsNavigator.openApplicationSettings(context)
    }

    override fun openSettingsSubsection() {
        SettingsNavigator.openPhoneSettings(context).navigate()
    }

    override fun openCleanMaster() {
        openUrl(configuration.cleanMasterUrl)
    }

    override fun openLogin() {
        launchActivity(MailRuLoginActivity::class.java)
    }

    /**
     * The link is not checked here; what opens depends on the path Navigator finds for it.
     */
    override fun openSharedLink(sharedMailLink: String) {
        openUrl(sharedMailLink)
    }

    override fun openSettingsSection() {
        SettingsNavigator.openRecoverySettings(context).navigate()
    }

    override fun bindVkId() {
        VKIDBindDelegate.launch(context, dataManager)
    }

    override fun openCloudSettings() {
        launchActivity(CloudSettingsActivity::class.java)
    }

    override fun openPaymentCenter() {
        openUrl(configuration.paymentCenterSettings.url)
    }

    override fun openSettingsDetail() {
        SettingsNavigator.openSubscriptPreference(context).navigate()
    }

    override fun openApplicationSettingsWithPin() {
        SettingsNavigator.openApplicationSettingsWithPin(context)
    }

    override fun openMailSettings() {
        launchActivity(MailSettingsActivity::class.java)
    }

    override fun openAppearanceSettings() {
        launchActivity(AppearanceSettingsActivity::class.java)
    }

    override fun openSettingsBranch() {
        SettingsNavigator.openNotifications(context).navigate()
    }

    override fun openSettingsLeaf() {
        SettingsNavigator.openThemePicker(context).navigate()
    }

    override fun openSettingsAdvanced() {
        SettingsNavigator.openWebAuthN(context).navigate()
    }

    override fun openAccountDrawer() {
        // Resolves the navigation effects handler from the application's Hilt graph on each call
        // instead of holding it, then asks it to open the account drawer.
        EntryPointAccessors.fromApplication(context, NavigationEffectsEntryPoint::class.java).navigationEffectsHandler()
            .handleEffect(NavigationEffect.OpenAccountDrawer)
    }

    override fun openSettingsGroup() {
        SettingsNavigator.openFeedback(context).navigate()
    }

    override fun openSmartSort() {
        launchActivity(SmartSortActivity::class.java)
    }

    override fun openPersonalData() {
        launchActivity(PersonalDataSettingsActivity::class.java)
    }

    override fun openSettingsItem() {
        SettingsNavigator.openAccountAvatarAndNameActivity(context).navigate()
    }

    /**
     * Used by the settings, login and other direct screens. NEW_TASK is required because Android
     * refuses to start an activity from a non-Activity context without it.
     */
    private fun launchActivity(activityClass: Class<*>) {
        context.startActivity(
            Intent(context, activityClass).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    private fun openUrl(url: String) {
        // The executor is bound to the application context, and it carries the login active at
        // call time under the account_login extra.
        val navigationLaunchExecutor: ContextExecutor<Context> = AppContextExecutor(context.applicationContext).apply {
            extras.putString(
                "account_login",
                dataManager.activeLogin
            )
        }
        // Navigator resolves the URL to a path, which is observed on the main-thread scheduler;
        // PendingActionObserver then hands it to the executor built above.
        Locator.from(context)
            .locate(Navigator::class.java)
            .findPathFor(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(navigationLaunchExecutor))
    }
}

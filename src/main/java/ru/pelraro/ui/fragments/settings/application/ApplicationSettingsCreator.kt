/*
 * Supplies the settings screen with its interactor and one row view per item; the fragment hands
 * an instance to SettingsScreen.apply. createInteractor gets an ApplicationSettingsInteractor from
 * the interactor obtainer, and that interactor decides which items are listed. createView then
 * turns each listed item into a view, mostly list, checkbox or text rows bound to a preference key
 * with a default. The host fragment, the dialog provider and the access invoker are shared by
 * every row built here. Views must be built while the fragment is attached, because requireContext
 * and requireActivity throw otherwise.
 */
package ru.pelraro.ui.fragments.settings.application

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.application.callerident.CallerIdentSettingsInteractorFactory
import ru.pelraro.ui.fragments.settings.application.contact_export.ContactExportInteractorFactory
import ru.pelraro.ui.fragments.settings.application.create_event_from_email.CreateEventFromEmailAccountStorage
import ru.pelraro.ui.fragments.settings.application.create_event_from_email.CreateEventFromEmailInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * The dialog provider goes to every list row, and the access invoker goes only to the
 * create-event-from-email interactor factory.
 */
internal class ApplicationSettingsCreator(
    private val fragment: Fragment,
    private val dialogProvider: DialogProvider,
    private val accessor: InteractorAccessInvoker
) : SettingsScreen.Creator<ApplicationSettingsItems> {

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<ApplicationSettingsItems> {
        // The lambda builds an interactor keyed by its class, with the SSL certificate manager
        // looked up through Locator from the fragment's context.
        return interactorObtainer.get(ApplicationSettingsInteractor::class.java) {
            ApplicationSettingsInteractor(
                fragment.requireContext(),
                Locator.locate(
                    fragment.context,
                    SSLCertificatesManager::class.java
                )
            )
        }
    }

    /**
     * The when has no else branch, so every item needs a branch here, and a new item will not
     * compile until one is added.
     */
    override fun createView(item: ApplicationSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        val context = fragment.requireContext()
        // Gives the default action name that the QUICK_ACTION branch uses as its preference
        // default.
        val quickActionOptionProvider = QuickActionOptionProvider(context)
        return when (item) {
            ApplicationSettingsItems.NOTIFICATIONS -> createNotificationsView(activity, inflater)
            // List rows take a title, a value array and a label array, then the preference key and
            // a default value; both precache and image display default to "WIFI".
            ApplicationSettingsItems.PRECACHE -> MailAppSettingsItems.createListItem(
                dialogProvider,
                fragment,
                R.string.prefs_precache_attach,
                R.array.prefs_precache_attach_values,
                R.array.prefs_precache_attach_labels,
                "prefs_key_prefetch_attach",
                "WIFI"
            )
            ApplicationSettingsItems.SHOW_IMAGES -> MailAppSettingsItems.createListItem(
                dialogProvider,
                fragment,
                R.string.show_images_settings,
                R.array.prefs_show_image_values,
                R.array.prefs_show_image_labels,
                "show_images_settings_pref",
                "WIFI"
            )
            // The default comes from a boolean resource, so it can vary with resource
            // configuration instead of being fixed in code.
            ApplicationSettingsItems.OPEN_LINKS_IN_BROWSER -> MailAppSettingsItems.createCheckboxItem(
                fragment,
                "open_in_browser",
                R.string.prefs_open_links_in_browser,
                defaultCheckboxValue = fragment.resources.getBoolean(R.bool.open_links_in_browser)
            )
            ApplicationSettingsItems.CREATE_EVENT_FROM_EMAIL -> createEventFromEmailView(activity)
            // This branch only runs when the interactor lists the item, which it does when
            // SdkUtils.isApi26() is false. The checkbox then defaults to on.
            ApplicationSettingsItems.SCREEN_ROTATION -> MailAppSettingsItems.createCheckboxItem(
                fragment,
                "screen_rotation",
                R.string.mapp_set_other_screen_rotation,
                defaultCheckboxValue = true
            )
            // The row receives the object returned by SettingsNavigator, the same kind on which
            // the fragment calls navigate() for the PIN deeplink. Its title resource is chosen by
            // PinProtectionPreference for the fragment's context.
            ApplicationSettingsItems.PIN -> SettingsItems.createTextItem(
                fragment,
                SettingsNavigator.openPinSettings(activity),
                inflater,
                PinProtectionPreference.getProtectionTitleRes(fragment.context)
            )
            ApplicationSettingsItems.SOUND -> SettingsItems.createTextItem(
                fragment,
                SettingsNavigator.openSoundSettings(activity),
                inflater,
                R.string.mapp_set_sound
            )
            // Unlike the MailAppSettingsItems checkboxes above, this one also takes an interactor
            // factory for contact export.
            ApplicationSettingsItems.CONTACT_BACKUP -> SettingsItems.createCheckboxItem(
                fragment,
                "key_pref_contact_export",
                ContactExportInteractorFactory(fragment),
                R.string.prefs_contact_export
            )
            // Caller identification passes an explicit default of off. Contact backup relies on
            // whatever default createCheckboxItem applies.
            ApplicationSettingsItems.CALLER_IDENTIFICATION -> SettingsItems.createCheckboxItem(
                fragment,
                "caller_identification",
                CallerIdentSettingsInteractorFactory(fragment),
                R.string.mapp_set_caller_ident,
                defaultValue = false
            )
            ApplicationSettingsItems.QUICK_ACTION -> {
                val valuesRes: Int
                val labelsRes: Int
                // Without the archive action, its option is left out of the list
                if (!ConfigurationRepository.from(fragment.requireContext()).configuration.isArchiveActionEnabled) {
                    valuesRes = R.array.prefs_quick_action_values_without_archive
                    labelsRes = R.array.prefs_quick_action_labels_without_archive
                } else {
                    valuesRes = R.array.prefs_quick_action_values
                    labelsRes = R.array.prefs_quick_action_labels
                }
                // Values and labels are always picked as a pair in the same branch, so they come
                // from matching resources. The default comes from QuickActionOptionProvider, not a
                // fixed string.
                MailAppSettingsItems.createListItem(
                    dialogProvider,
                    fragment,
                    R.string.quick_action_settings_drawer,
                    valuesRes,
                    labelsRes,
                    "quick_action_settings",
                    quickActionOptionProvider.getDefaultActionName()
                )
            }
            // This row appears only while the SSL manager reports certificates that are not yet
            // installed, and it has both a title and a description.
            ApplicationSettingsItems.INSTALL_SSL_CERTIFICATE -> SettingsItems.createTextItem(
                fragment,
                SettingsNavigator.openInstallCertificatesDialog(activity),
                inflater,
                R.string.prefs_install_certificates,
                R.string.prefs_install_certificates_description
            )
        }
    }

    /**
     * Receives the activity as its context. The checkbox key comes from
     * CreateEventFromEmailAccountStorage built from the active login. This requires an active
     * login, because activeLogin is asserted non-null with !! and throws if it is absent.
     */
    private fun createEventFromEmailView(context: Context): View {
        val commonDataManager = CommonDataManager.from(context)
        val analytics = MailAppDependencies.analytics(context)
        val emailAccountStorage = CreateEventFromEmailAccountStorage(commonDataManager.activeLogin!!, context).getKey()
        return SettingsItems.createCheckboxItem(
            fragment,
            emailAccountStorage,
            title = R.string.prefs_create_event_from_email,
            defaultValue = context.resources.getBoolean(R.bool.create_event_from_email),
            interactorFactory = CreateEventFromEmailInteractorFactory(
                fragment,
                commonDataManager,
                accessor,
                analytics
            )
        )
    }

    private fun createNotificationsView(
        activity: FragmentActivity,
        inflater: LayoutInflater
    ): View {
        // The permission is read once, when the row is built, and the stateful row receives this
        // flag together with the "push" key.
        val hasNotificationPermission = Permission.POST_NOTIFICATIONS.isGranted(activity.applicationContext)
        return SettingsItems.createStatefulTextItem(
            inflater,
            SettingsNavigator.openNotifications(activity),
            fragment,
            R.string.mapp_set_notif,
            "push",
            hasNotificationPermission
        )
    }
}

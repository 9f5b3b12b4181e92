/*
 * Decides which application settings rows appear and publishes them on a data channel that the
 * settings screen reads. onInit posts the list once and then subscribes to SSL certificate status.
 * Each status change rebuilds the whole list from configuration, feature support, device telephony
 * and certificate state, and posts it again. onDestroy removes the listener before the base
 * cleanup, pairing the registration made in onInit.
 */
package ru.pelraro.ui.fragments.settings.application

import android.content.Context
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class ApplicationSettingsInteractor(
    private val context: Context,
    private val sslCertificatesManager: SSLCertificatesManager
) : SettingsInteractor<ApplicationSettingsItems>(),
    SSLCertificatesManager.OnStatusListener {
    /**
     * Created once at construction and exposed through the channel property, which publishItems
     * posts to.
     */
    private val dataChannel: DataChannel<List<ApplicationSettingsItems>> = createDataChannel()

    /**
     * The list order is the order of the add calls. Notifications, precache, image display, links
     * in browser and PIN are always present, and the other items depend on conditions. Example:
     * with create-event off, isApi26 true and no enabled sounds, PIN directly follows
     * OPEN_LINKS_IN_BROWSER and SOUND is left out.
     */
    private fun buildItems(): List<ApplicationSettingsItems> {
        // The configuration is looked up on every build rather than held by the interactor.
        val configuration = Locator.from(context)
            .locate(ConfigurationRepository::class.java)
            .configuration
        val items = mutableListOf<ApplicationSettingsItems>()
        items.add(ApplicationSettingsItems.NOTIFICATIONS)
        items.add(ApplicationSettingsItems.PRECACHE)
        items.add(ApplicationSettingsItems.SHOW_IMAGES)
        items.add(ApplicationSettingsItems.OPEN_LINKS_IN_BROWSER)

        if (configuration.createEventFromEmailConfig.isEnabled) {
            items.add(ApplicationSettingsItems.CREATE_EVENT_FROM_EMAIL)
        }
        if (!SdkUtils.isApi26()) {
            items.add(ApplicationSettingsItems.SCREEN_ROTATION)
        }
        items.add(ApplicationSettingsItems.PIN)
        if (configuration.enabledSounds.isNotEmpty()) {
            items.add(ApplicationSettingsItems.SOUND)
        }

        val contactsExportConfig = configuration.contactsExportConfig
        // Contact backup needs both the feature enabled and its menu item flag.
        if (contactsExportConfig.isEnabled && contactsExportConfig.hasMenuItem) {
            items.add(ApplicationSettingsItems.CONTACT_BACKUP)
        }

        // Caller identification needs the feature reported as supported and telephony on the
        // device.
        if (CommonDataManager.from(context).isFeatureSupported(MailFeature.CALLER_IDENTIFICATION, context) && SystemUtils.hasTelephony(context)) {
            items.add(ApplicationSettingsItems.CALLER_IDENTIFICATION)
        }

        if (configuration.quickActionSwipeRightConfig.isEnabled) {
            items.add(ApplicationSettingsItems.QUICK_ACTION)
        }
        // Each status callback runs this check again through a rebuild, so the row appears or
        // disappears as the certificate state changes.
        if (sslCertificatesManager.hasNotInstalledCertificates(context)) {
            items.add(ApplicationSettingsItems.INSTALL_SSL_CERTIFICATE)
        }
        return items
    }

    private fun publishItems() {
        val items = buildItems()
        channel.postValue(items)
    }

    override fun onInit() {
        publishItems()
        // The listener is added after the first post, so the initial list is published before any
        // status callback can start a rebuild.
        sslCertificatesManager.addOnStatusListener(this)
    }

    override fun onDestroy() {
        sslCertificatesManager.removeOnStatusListener(this)
        super.onDestroy()
    }

    override val channel: DataChannel<List<ApplicationSettingsItems>>
        get() = dataChannel

    /**
     * The passed flag is not read, because buildItems asks the manager again.
     */
    override fun onStatusChanged(hasNotInstalledCertificates: Boolean) {
        publishItems()
    }
}

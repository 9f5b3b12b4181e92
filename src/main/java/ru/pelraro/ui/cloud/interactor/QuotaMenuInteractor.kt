/*
 * Builds the cloud quota menu from configured URLs. Items are added in the order free-up,
 * subscriptions, details, and any item whose URL is empty is skipped. The list is then posted,
 * followed by one menu-opened analytics event and one shown event per posted item.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor

class QuotaMenuInteractor(
    private val analytics: MailAppAnalytics,
    private val menuConfig: Configuration.CloudQuotaConfig.MenuConfig
) : SettingsInteractor<QuotaMenuItem>() {

    override val channel: DataChannel<List<QuotaMenuItem>> = createValueChannel()

    override fun onInit() {
        val items = mutableListOf<QuotaMenuItem>()

        menuConfig.freeUpUrl.takeIf { it.isNotEmpty() }?.let { items.add(QuotaMenuItemType.FREE_UP.toItem(it)) }
        menuConfig.subscriptionsUrl.takeIf { it.isNotEmpty() }?.let { items.add(QuotaMenuItemType.SUBSCRIPTIONS.toItem(it)) }
        menuConfig.detailsUrl.takeIf { it.isNotEmpty() }?.let { items.add(QuotaMenuItemType.DETAILS.toItem(it)) }
        channel.postValue(items)

        analytics.onCloudQuotaMenuOpened()

        // The event name is the enum constant in lower case; for example, SUBSCRIPTIONS becomes
        // subscriptions.
        items.forEach { item ->
            analytics.onCloudQuotaMenuItemShowed(item.type.name.lowercase())
        }
    }
}

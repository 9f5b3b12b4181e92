/*
 * Supplies SettingsScreen with what it needs to render the quota menu: an interactor holding the
 * menu items and, for each QuotaMenuItem, a text row. Each row's title comes from the item type,
 * and tapping it navigates with the item's url while reporting the lowercased type name to
 * analytics.
 */
package ru.pelraro.ui.cloud.presentation.quota.menu

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.cloud.interactor.QuotaMenuInteractor
import ru.pelraro.ui.cloud.interactor.QuotaMenuItem
import ru.pelraro.ui.fragments.settings.navigation.StartAuthorizedWevViewActivityNavigator

class QuotaMenuCreator(val fragment: Fragment) : SettingsScreen.Creator<QuotaMenuItem> {
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<QuotaMenuItem> {
        // The lambda builds the interactor from the current menu config, read via the application
        // context; the obtainer decides whether an existing one is reused.
        return interactorObtainer.get(QuotaMenuInteractor::class.java) {
            val menuConfig = ConfigurationRepository.from(fragment.requireContext().applicationContext)
                .configuration.cloudQuotaConfig.menuConfig
            QuotaMenuInteractor(MailAppDependencies.analytics(fragment.activity), menuConfig)
        }
    }

    /**
     * The click callback logs the type's enum name in lowercase, so a type named PRICE would be
     * reported as price.
     */
    private fun createNavigation(activity: Activity, item: QuotaMenuItem): Navigation =
        StartAuthorizedWevViewActivityNavigator(activity, item.url,
            { MailAppDependencies.analytics(fragment.context).onCloudQuotaMenuItemClicked(item.type.name.lowercase()) })

    override fun createView(item: QuotaMenuItem): View {
        val navigation = createNavigation(fragment.requireActivity(), item)
        return SettingsItems.createTextItem(fragment, navigation, fragment.layoutInflater, item.type.titleRes)
    }
}

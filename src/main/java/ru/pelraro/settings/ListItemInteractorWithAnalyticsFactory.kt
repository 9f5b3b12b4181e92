/*
 * Makes list-item interactors that save the chosen value like the base ones and then send it to
 * analytics as the dark theme value. Each interactor is obtained through interactorObtainer, keyed
 * by its class and prefKey. It keeps a reference to this factory to reach the analytics object
 * created from the fragment's context.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.list.ListItemInteractorImpl

/**
 * Interactors of the appearance settings; a value chosen in a list item (the dark theme) is also
 * reported to analytics.
 */
class ListItemInteractorWithAnalyticsFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {
    private val analytics = MailAppDependencies.analytics(fragment.requireContext())

    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        return interactorObtainer.getWithKey(AnalyticsListItemInteractor::class.java, prefKey) {
            AnalyticsListItemInteractor(this, prefKey, defaultValue)
        } as ListItemInteractor
    }

    private class AnalyticsListItemInteractor(
        private val factory: ListItemInteractorWithAnalyticsFactory,
        prefKey: String,
        defaultValue: String
    ) : ListItemInteractorImpl(factory.preferences, prefKey, defaultValue) {
        override fun saveValue(value: String) {
            super.saveValue(value)
            // Sent only after the base save returns, so a save that throws reports nothing.
            factory.analytics.sendDarkThemeAnalytic(value)
        }
    }
}

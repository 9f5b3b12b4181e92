/*
 * Creates the interactors for antivirus settings items. The generic checkbox factory method is
 * routed to the antivirus one, so any checkbox interactor requested from this factory is an
 * AntivirusInteractor built with the shared Kaspersky interactor and analytics.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class AntivirusInteractorFactory(
    fragment: Fragment,
    private val kasperskyInteractor: KasperskyInteractor,
    private val analytics: MailAppAnalytics
) : ItemsInteractorFactoryImpl(fragment) {

    /**
     * Narrows the return type only in the body. Callers of the base method still see a
     * CheckboxInteractor.
     */
    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean):CheckboxInteractor {
        return createAntivirusInteractor(prefKey, defaultValue)
    }

    fun createAntivirusInteractor(prefKey: String, defaultValue: Boolean): AntivirusInteractor {
        // get is keyed by class and prefKey, so the tile and the presenter for one key
        // reach the same interactor.
        return interactorObtainer.get(AntivirusInteractor::class.java, prefKey) {
            AntivirusInteractor(preferences, prefKey, defaultValue, kasperskyInteractor, analytics)
        }
    }
}

/*
 * Builds the portal toggle interactor for a fragment, getting PortalManager through the Locator
 * and analytics from the app dependencies. The obtainer is asked by class only, so prefKey and
 * defaultValue play no part.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal

import androidx.fragment.app.Fragment

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.ui.promosheet.PortalPromoDialogWrapper
import ru.pelraro.utils.Locator

internal class PortalToggleCheckboxInteractorFactory(
    private val fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {

    override fun createCheckboxInteractor(
        prefKey: String,
        defaultValue: Boolean
    ) = fragment.run {
        // These lookups run on every call, even when the obtainer does not run the lambda.
        val portalManager = Locator.from(context).locate(PortalManager::class.java)
        val analytics = MailAppDependencies.analytics(context)
        interactorObtainer.get(PortalToggleCheckboxInteractor::class.java) {
            // The promo dialog wrapper is bound to this fragment and to the same PortalManager
            // that the interactor uses.
            val promoDialogWrapper = PortalPromoDialogWrapper.create(fragment, portalManager)
            PortalToggleCheckboxInteractor(promoDialogWrapper, analytics, portalManager)
        }
    }
}

/*
 * Builds a PromoAnimationPreloader from the application context and the located PortalManager, and
 * registers that instance in the application's Locator under the PromoAnimationPreloader class.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.promosheet.PromoAnimationPreloader
import ru.pelraro.utils.Locator

class SetUpPromoPreloader : SetUp {
    override fun setUp(application: MailApplication) {
        val portalManager = Locator.from(application.applicationContext).locate(PortalManager::class.java)
        Locator.from(application.applicationContext).register(PromoAnimationPreloader::class.java, PromoAnimationPreloader(application.applicationContext, portalManager))
    }
}

/*
 * Lists what a portal promo depends on and which app id to activate; each field defaults to empty
 * or null.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService

data class PortalPromoData(
        val dependentServices: List<DualModeService> = emptyList(),
        val dependentMailFeatures: List<MailFeature<*>> = emptyList(),
        val activateAppId: String? = null
)

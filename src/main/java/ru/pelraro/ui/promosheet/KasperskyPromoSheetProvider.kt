/*
 * Offers the Kaspersky backdrop promo only when the configured promo type is one of the two
 * backdrop kinds and the interactor reports the promo enabled. The promo type also picks which
 * sheet class is built.
 */
package ru.pelraro.ui.promosheet

import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater

class KasperskyPromoSheetProvider(
    private val kasperskyInteractor: KasperskyInteractor,
    private val kasperskyConfig: Configuration.KasperskyConfig
) : PromoSheetProvider {

    /**
     * Any type other than BACKDROP gets the variant with a later option.
     */
    override fun createSheet(): PromoSheet =
        if (kasperskyConfig.promoType == PromoType.BACKDROP) {
            PromoBackdropWithEnable()
        } else {
            PromoBackdropWithEnableAndLater()
        }

    /**
     * The config check comes first, so the interactor is asked only for backdrop types.
     */
    override suspend fun isPromoAvailable(): Boolean =
        listOf(PromoType.BACKDROP, PromoType.BACKDROP_WITH_LATER)
            .contains(kasperskyConfig.promoType) && kasperskyInteractor.isPromoEnabled()

    override fun onPromoShown() {}
}

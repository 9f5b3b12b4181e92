/*
 * Decides whether an omicron promo is due and builds the screen that shows it. isPromoAvailable
 * asks the storage for due promos other than the DIALOG type, takes the first whose conditions all
 * pass, and stores it in promo. createSheet and onPromoShown both read that stored promo, so
 * isPromoAvailable must run first. createSheet uses the mini dialog for MINI promos, the dialog on
 * tablets and the bottom sheet otherwise, passing the promo id and type as arguments.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.OmicronPlateType
import ru.pelraro.config.Configuration.OmicronPromo
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider

internal class OmicronPromoSheetProvider(
    private val appContext: Context,
    private val config: Configuration,
    private val analytics: MailAppAnalytics
) : PromoSheetProvider {

    private val storage = OmicronPromoPreferenceStorage(appContext)
    private var promo: OmicronPromo? = null

    private fun canBeShownNow(omicronPromo: OmicronPromo): Boolean {
        // all returns true for an empty list, so a promo with no conditions always passes.
        return omicronPromo.conditions.all { it.canBeShown(appContext) }
    }

    private fun buildArguments(): Bundle =
        Bundle(2).apply {
            // With no stored promo the bundle stays empty, so the sheet's loadPromo returns null
            // and the sheet dismisses itself.
            promo?.let {
                putString("OmicronPromo.arg_omicron_promo_id", it.id)
                putSerializable("OmicronPromo.arg_omicron_promo_type", it.type)
            }
        }


    override fun createSheet(): PromoSheet = when {
        promo?.type == OmicronPlateType.MINI -> {

            (OmicronMiniPromoDialog()).apply {
                this.arguments = buildArguments()
            }
        }
        SystemUtils.isTablet(appContext) -> {

            (OmicronPromoDialog()).apply {
                this.arguments = buildArguments()
            }
        }
        else -> {

            (OmicronPromoSheet()).apply {
                this.arguments = buildArguments()
            }
        }

    }

    override suspend fun isPromoAvailable(): Boolean {
        // The storage call also registers the promos, and its result is sorted by priority, so the
        // pick is the highest-priority due promo that passes. A null result clears the stored
        // promo.
        return storage
            .getPromoPlatesForShowToday(config.omicronPromoList.filter { it.type != OmicronPlateType.DIALOG })
            .firstOrNull { promo -> canBeShownNow(promo) }
            .also { this.promo = it } != null
    }

    override fun onPromoShown() {
        // Advances the show date and count in storage; does nothing when no promo is stored.
        promo?.id?.let {
            storage.recordShow(it)
            analytics.onOmicronPromoDialogShown(it, promo.getTypeNameOrUnknown())
        }
    }

    companion object {
        /**
         * When ids repeat, the first match in list order wins.
         */
        fun findPromoById(promos: List<OmicronPromo>, promoId: String): OmicronPromo? =
            promos.firstOrNull { it.id == promoId }
    }
}

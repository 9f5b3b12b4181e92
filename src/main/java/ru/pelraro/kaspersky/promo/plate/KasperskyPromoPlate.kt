package ru.pelraro.kaspersky.promo.plate

import androidx.fragment.app.FragmentActivity
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.KasperskyViewImpl
import ru.pelraro.kaspersky.KasperskyViewModel
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.march.viewmodel.activityViewModelWithData
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.plate.Promo

/**
 * Plate-style promo for the account drawer. shouldShow gates it. createPlate binds an
 * activity-scoped view model and builds one of two small plates, and later show and dismiss calls
 * go through that model. createPlate must run first; before it, viewModel is null and show,
 * dismiss and both click handlers do nothing.
 */
class KasperskyPromoPlate(
    private val interactor: KasperskyInteractor,
    private val promoType: PromoType
) : Promo() {

    private var viewModel: KasperskyViewModel? = null

    private fun onEnableClicked() {
        viewModel?.enablePromo()
    }

    private fun onEnableWithLaterClicked() {
        viewModel?.enablePromo()
    }

    override fun createPlate(activity: FragmentActivity): Plate {
        viewModel = activityViewModelWithData(
            activity,
            KasperskyViewModel::class.java,
            KasperskyViewImpl(activity),
            promoType.nameLowercase
        )
        // Only IN_ACCOUNT_DRAWER gets the enable-only plate; every other type, including
        // IN_ACCOUNT_DRAWER_WITH_LATER, gets the enable-and-later plate.
        return if (promoType == PromoType.IN_ACCOUNT_DRAWER)
            SmallPromoWithEnable(this::onEnableClicked).build(activity)
        else
            SmallPromoWithEnableAndLater(this::onEnableWithLaterClicked).build(activity)
    }

    override fun show() {
        viewModel?.dismissPromo()
    }

    override fun dismiss() {
        viewModel?.showPromo()
    }

    /**
     * True only when the promo is enabled and the type is one of the two drawer types. For
     * example, BACKDROP gives false even when the promo is enabled.
     */
    override fun shouldShow() = interactor.isPromoEnabled() &&
            listOf(
                PromoType.IN_ACCOUNT_DRAWER,
                PromoType.IN_ACCOUNT_DRAWER_WITH_LATER
            ).contains(promoType)
}

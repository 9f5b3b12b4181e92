/*
 * Hilt view model whose bound data is the promo type string, which it passes with every analytics
 * event. Once a view attaches, each value collected from promoFlow makes that view show the
 * coming-soon dialog. Enabling updates the interactor before logging, while showing logs first and
 * then marks the promo as shown.
 */
package ru.pelraro.kaspersky

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class KasperskyViewModel @Inject internal constructor(
    private val interactor: KasperskyInteractor,
    private val analytics: KasperskyAnalytics,
) : ViewModelWithData<KasperskyViewModel.View, String>() {

    interface View {

        fun showFeatureComingSoon()
    }

    override fun onAttached(consumer: ViewModel.FlowConsumer<View>) {
        consumer.observeFlow(interactor.promoFlow) {
            showFeatureComingSoon()
        }
    }

    /**
     * Returns the bound data, so it must only be called after data has been set.
     */
    fun getPromoType(): String = getData()

    fun dismissPromo() {
        analytics.onKasperskyPromoDismissed(getPromoType())
    }

    fun enablePromo() {
        interactor.enablePromo()
        analytics.onKasperskyPromoEnabledClicked(getPromoType())
    }

    fun showPromo() {
        analytics.onKasperskyPromoShown(getPromoType())
        interactor.markPromoShown(getPromoType())
    }


}

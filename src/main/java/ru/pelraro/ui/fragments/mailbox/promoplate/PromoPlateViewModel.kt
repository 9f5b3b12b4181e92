/*
 * Bridges the interactor's promo state to a View: each non-null promo is shown, and null hides the
 * plate. All three button handlers end in the same dismiss call, which pushes null into the state
 * and so hides the plate.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.plate.Promo
import javax.inject.Inject

@HiltViewModel
class PromoPlateViewModel @Inject constructor(
        private val interactor: PromoPlateInteractor
) : ViewModel<PromoPlateViewModel.View>() {

    override fun onAttached(consumer: ViewModel.FlowConsumer<PromoPlateViewModel.View>) {
        consumer.observeFlow(interactor.state) { promo ->
            if (promo != null) {
                showPromo(promo)
            } else {
                hidePromo()
            }
        }
    }

    fun onCloseClicked() {
        interactor.dismiss()
    }

    fun onHideClicked() {
        interactor.dismiss()
    }

    fun onDismissClicked() {
        interactor.dismiss()
    }

    interface View {
        fun showPromo(promo: Promo)

        fun hidePromo()
    }
}

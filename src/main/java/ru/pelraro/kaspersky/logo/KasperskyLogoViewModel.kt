/*
 * Turns the interactor's feature state flow into show or hide calls on the attached View. It also
 * forwards that View's events back to the interactor: the popup click hides the promo, the logo
 * click opens from a named source, and showing the logo tracks that source.
 */
package ru.pelraro.kaspersky.logo

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

@HiltViewModel
class KasperskyLogoViewModel @Inject constructor(
    private val interactor: KasperskyInteractor
) : ViewModel<KasperskyLogoViewModel.View>() {
    override fun onAttached(consumer: ViewModel.FlowConsumer<View>) {
        // Each emission picks one branch. When shouldShow is true, the view is shown and told
        // whether to include the ad container; otherwise it is hidden.
        consumer.observeFlow(interactor.featureComingFlow) { state ->
            if (state.shouldShow) {
                show(state.showWithAdContainer)
            } else {
                hide()
            }
        }
    }

    fun onPopupClicked() {
        interactor.hidePromo()
    }

    fun onLogoClicked(from: String) {
        interactor.openFromSource(from)
    }

    fun onLogoShown(from: String) {
        interactor.trackSource(from)
    }

    interface View {
        fun show(withAdContainer: Boolean)
        fun hide()
    }
}

/*
 * Connects a view to a promo-sheet interactor bound to the view model's scope. Creating the view
 * model starts the first check. While attached, each collected state either hands a ready sheet to
 * the view or, once requests are checked, triggers the provider pass. The view reports display
 * back through onPromoDisplayed.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.log.Log

@HiltViewModel
class PromoSheetViewModel @Inject constructor(factory: PromoSheetInteractor.Factory) :
    ViewModel<PromoSheetViewModel.View>() {

    private val interactor: PromoSheetInteractor = factory.createInteractor(viewModelScope)

    init {
        interactor.startPromoIfNeeded()
    }

    override fun onAttached(consumer: ViewModel.FlowConsumer<PromoSheetViewModel.View>) {
        consumer.observeFlow(interactor.state) { state ->
            when (state) {
                is PromoState.ShowPromoState -> {
                    log.d("Calling show PromoSheet")
                    showPromoSheet(state.promoSheet)
                }
                is PromoState.RequestsCheckedState -> {
                    log.d("Calling startPromoIfNeeded")
                    // Without this second call, the interactor would stop after its request check
                    // and never choose a sheet.
                    interactor.startPromoIfNeeded()
                }
                else -> Unit
            }
        }
    }

    fun onPromoDisplayed() {
        interactor.markPromoDisplayed()
    }


    interface View {
        fun showPromoSheet(promoSheet: PromoSheet)
    }

    companion object {
        private val log = Log.getLog("PromoSheetViewModel")
    }
}

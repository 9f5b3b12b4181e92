/*
 * Translates interactor output into view calls. Observers registered at construction map each
 * ViewState onto showDescription or hide, and each posted URL onto openUrl. Clicks and refreshes
 * are forwarded unchanged to the interactor.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.interactor.InteractorFactory

class PaymentsSectionPresenterImpl(
    private val view: PaymentsSectionPresenter.View,
    interactorFactory: InteractorFactory
) : PaymentsSectionPresenter {

    private val interactor = interactorFactory.getPaymentsSectionInteractor()

    init {
        interactor
            .getStateChannel()
            .observe {
                // Both shown states go through showDescription and differ only in content:
                // HasDescription with the bill info, or NoDescription.
                when (it) {
                    is PaymentsSectionInteractor.ViewState.ShownWithDescription ->
                        view.showDescription(PaymentsSectionPresenter.DescriptionContent.HasDescription(it.info))
                    PaymentsSectionInteractor.ViewState.ShownWithoutDescription ->
                        view.showDescription(PaymentsSectionPresenter.DescriptionContent.NoDescription)
                    PaymentsSectionInteractor.ViewState.Hidden ->
                        view.hide()
                }
            }

        interactor
            .getUrlChannel()
            .observe {
                view.openUrl(it)
            }
    }

    override fun onPaymentCenterClick() {
        interactor.onPaymentCenterClick()
    }

    override fun refresh() {
        interactor.refreshState()
    }
}

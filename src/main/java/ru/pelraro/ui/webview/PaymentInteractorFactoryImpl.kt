/*
 * Supplies the attachment and payment-meta interactors for the payment screen. Each one is
 * requested from the obtainer by its implementation class, with a lambda that builds it from the
 * shared dataManager and accessor.
 */
package ru.pelraro.ui.webview

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

class PaymentInteractorFactoryImpl(
        private val obtainer: InteractorObtainer,
        private val accessor: InteractorAccessor,
        private val dataManager: DataManager
) : PaymentInteractorFactory {

    override fun createAttachesInteractor(): AttachmentsInteractor {
        return obtainer.get(AttachmentsInteractorImpl::class.java) {
            AttachmentsInteractorImpl(dataManager, accessor)
        }
    }

    override fun createLoadPaymentMetaInteractor(): LoadPaymentMetaInteractor {
        return obtainer.get(LoadPaymentMetaInteractorImpl::class.java) {
            LoadPaymentMetaInteractorImpl(dataManager, accessor)
        }
    }
}

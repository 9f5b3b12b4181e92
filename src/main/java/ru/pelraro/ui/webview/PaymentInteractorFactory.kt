package ru.pelraro.ui.webview

/**
 * Builds the interactors the payment web screen works with: attachments of the letter and the
 * payment meta data.
 */
interface PaymentInteractorFactory {
    fun createAttachesInteractor(): AttachmentsInteractor
    fun createLoadPaymentMetaInteractor(): LoadPaymentMetaInteractor
}

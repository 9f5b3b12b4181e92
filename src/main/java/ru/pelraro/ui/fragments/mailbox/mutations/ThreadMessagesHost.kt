package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

/**
 * Host of the thread header plates: one object serves every plate mutation of the thread card.
 * Each plate slot reads the delegate the host built for that plate kind (the receipt delegate sits
 * in [paymentPlateDelegate], abandoned cart in [monetaPlateDelegate], fines in
 * [receiptPlateDelegate], mobile payments in [finesPlateDelegate], moneta in [eventPlateDelegate]).
 */
interface ThreadMessagesHost :
    StatementStatusesViewMutation.Host,
    ReceiptViewMutation.Host,
    AbandonedCartViewMutation.Host,
    FinesViewMutation.Host,
    MobilesPaymentViewMutation.Host,
    MonetaMutation.Host {

    val paymentPlateDelegate: AbstractPlateDelegate
    val monetaPlateDelegate: AbstractPlateDelegate
    val receiptPlateDelegate: AbstractPlateDelegate
    val finesPlateDelegate: AbstractPlateDelegate
    val eventPlateDelegate: AbstractPlateDelegate

    /**
     * Whether the header may show plates at all.
     */
    val isEnabled: Boolean

    override val receiptPlate: AbstractPlateDelegate
        get() = paymentPlateDelegate

    override val abandonedCartPlate: AbstractPlateDelegate
        get() = monetaPlateDelegate

    override val finesPlate: AbstractPlateDelegate
        get() = receiptPlateDelegate

    override val mobilesPaymentPlate: AbstractPlateDelegate
        get() = finesPlateDelegate

    override val monetaPlate: AbstractPlateDelegate
        get() = eventPlateDelegate

    override fun isCurrentlyVisible(): Boolean = isEnabled
}

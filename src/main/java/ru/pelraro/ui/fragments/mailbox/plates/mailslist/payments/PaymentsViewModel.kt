/*
 * Holds one payment plate's display data: the text, how to truncate it, the button label, the
 * status and an optional preview image.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import ru.pelraro.logic.content.MailPaymentsMeta

data class PaymentsViewModel(
        val primaryText: String?,
        val primaryTextEllipsize: Ellipsize,
        val buttonText: String,
        val paymentStatus: MailPaymentsMeta.Status,
        val previewImageUrl: String?
) {

    enum class Ellipsize { MIDDLE, END }

}

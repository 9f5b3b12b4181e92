/*
 * Builds the URL opened from a list plate: MONETA-skin URLs are first rebuilt by
 * MonetaPaymentUrlMaker, and every URL gets "from=list".
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.net.Uri
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.utils.UriUtils

object MailsListPaymentUrlMaker {

    fun buildPaymentUrl(url: String, skin: String): String {
        val uri = if (skin != PayFromLetterPlate.MONETA.skin) Uri.parse(url) else Uri.parse(MonetaPaymentUrlMaker.buildUrl(url, MonetaPaymentUrlMaker.Source.MAILS_LIST_PLATE))
        // Replaces any existing "from" value rather than adding a second one.
        return UriUtils.replaceQueryParameter(uri, "from", "list").toString()
    }
}

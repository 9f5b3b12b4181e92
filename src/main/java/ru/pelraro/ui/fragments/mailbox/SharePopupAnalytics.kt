/*
 * Forwards share popup failures to mail analytics: an error is reported by its exception class
 * name, and a detached anchor as an empty window event.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.ui.popup.PopupAnalytics

class SharePopupAnalytics(private val analyticsKt: MailAnalyticsKt) : PopupAnalytics {
    override fun onError(exception: Exception) {
        analyticsKt.onShowPopupException(exception::class.simpleName ?: "null")
    }

    override fun onAnchorDetached() {
        analyticsKt.onSharePopupEmptyWindow()
    }
}

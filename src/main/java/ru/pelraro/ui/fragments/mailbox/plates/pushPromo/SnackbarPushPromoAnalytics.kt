/*
 * Forwards the promo snackbar's click and show events to the mail analytics calls, passing the
 * click event type through unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import ru.pelraro.analytics.MailAnalyticsKt

class SnackbarPushPromoAnalytics(
    private val mailAnalyticsKt: MailAnalyticsKt
) : PushPromoAnalytics {

    override fun trackEvent(eventType: String) {
        mailAnalyticsKt.onClickSnackbarPushPromo(eventType)
    }

    override fun trackView() {
        mailAnalyticsKt.onShowSnackbarPushPromo()
    }
}

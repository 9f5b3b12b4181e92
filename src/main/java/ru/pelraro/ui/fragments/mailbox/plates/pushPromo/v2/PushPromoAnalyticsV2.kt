/*
 * Sends push-promo analytics for the second plate variant: a click is recorded with its event
 * type, and a view is recorded as a show in read mail.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoAnalytics

class PushPromoAnalyticsV2(private val mailAnalyticsKt: MailAnalyticsKt) : PushPromoAnalytics {

    override fun trackEvent(eventType: String) {
        mailAnalyticsKt.onClickPushPromoV2(eventType)
    }

    override fun trackView() {
        mailAnalyticsKt.onShowPushPromoV2InReadMail()
    }
}

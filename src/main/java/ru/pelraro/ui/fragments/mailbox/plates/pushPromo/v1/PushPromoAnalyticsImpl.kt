/*
 * Forwards push-promo plate clicks to MailAnalyticsKt with the given event type unchanged, and
 * plate views with no arguments.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoAnalytics

class PushPromoAnalyticsImpl(private val mailAnalyticsKt: MailAnalyticsKt) : PushPromoAnalytics {
    override fun trackEvent(eventType: String) = mailAnalyticsKt.onClickPushPromo(eventType)

    override fun trackView() = mailAnalyticsKt.onShowPushPromo()
}

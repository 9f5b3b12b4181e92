/*
 * Forwards both statement statuses plate events to MailAppAnalytics with the same names and
 * argument order.
 */
package ru.pelraro.analytics

class StatementStatusesPlateAnalyticsImpl(private val analytics: MailAppAnalytics) : StatementStatusesPlateAnalytics {

    /**
     * daysInWork arrives as a String and is forwarded without parsing.
     */
    override fun sendStatementStatusesPlateMoreClicked(
        daysInWork: String,
        messageId: String,
        title: String,
        action: String
    ) {
        analytics.sendStatementStatusesPlateMoreClicked(daysInWork, messageId, title, action)
    }

    override fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String) {
        analytics.sendStatementStatusesPlateParseError(messageId, causeCode)
    }
}

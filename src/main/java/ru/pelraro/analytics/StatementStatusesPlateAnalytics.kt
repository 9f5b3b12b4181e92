/*
 * Declares the analytics events for the statement statuses plate: a more click and a parse error.
 */
package ru.pelraro.analytics

interface StatementStatusesPlateAnalytics {
    fun sendStatementStatusesPlateMoreClicked(daysInWork: String, messageId: String, title: String, action: String)
    fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String)
}

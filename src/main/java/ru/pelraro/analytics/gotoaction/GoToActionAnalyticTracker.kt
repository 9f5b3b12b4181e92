package ru.pelraro.analytics.gotoaction

/**
 * Reports the "go to action" button of a mails list item: once shown, once clicked.
 */
interface GoToActionAnalyticTracker {

    fun sendGoToActionButtonInMailsListShown(messageId: String)

    fun sendGoToActionButtonInMailsListClicked(messageId: String)
}

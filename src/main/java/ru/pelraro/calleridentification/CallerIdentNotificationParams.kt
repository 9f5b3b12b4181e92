/*
 * Contract exposing a title string and a text string for a notification.
 */
package ru.pelraro.calleridentification

interface CallerIdentNotificationParams {
    val title: String
    val text: String
}

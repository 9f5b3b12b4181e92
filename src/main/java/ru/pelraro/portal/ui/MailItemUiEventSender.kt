/*
 * Declares the one call through which a HeaderInfoState is reported as shown.
 */
package ru.pelraro.portal.ui

interface MailItemUiEventSender {
    fun sendItemShown(itemInfo: HeaderInfoState)
}

/*
 * Persists how many times the senders hint has been shown.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

internal interface SendersHintStorage {
    fun getShowCounter(): Int
    fun incrementShowCounter()
}

/*
 * Single-method callback contract; implementers receive a MailListStateManager.State through
 * onStateChanged.
 */
package ru.pelraro.ui.fragments.mailbox

interface MailListStateObserver {

    fun onStateChanged(state: MailListStateManager.State)
}

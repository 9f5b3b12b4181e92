/*
 * Tracks whether an IMAP activation, or a reactivation as a special case of it, is running.
 */
package ru.pelraro.data.cmd.imap

interface ImapActivationStateProvider {
    fun isImapActivationInProgress(): Boolean

    fun isImapReactivationInProgress(): Boolean

    fun onImapActivationStarted()

    fun onImapReactivationStarted()

    fun onImapActivationFinished()
}

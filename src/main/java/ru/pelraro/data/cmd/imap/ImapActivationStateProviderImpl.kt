/*
 * Keeps the activation state in two volatile flags, which the start and finish callbacks write and
 * any thread can read.
 */
package ru.pelraro.data.cmd.imap

class ImapActivationStateProviderImpl : ImapActivationStateProvider {
    @Volatile
    private var activationInProgress = false
    @Volatile
    private var reactivationInProgress = false

    override fun isImapActivationInProgress(): Boolean {
        return activationInProgress
    }

    override fun isImapReactivationInProgress(): Boolean {
        // Reactivation counts only while activation is also flagged. onImapActivationFinished
        // clears both flags, and onImapActivationStarted clears the reactivation flag.
        return activationInProgress && reactivationInProgress
    }

    override fun onImapActivationFinished() {
        activationInProgress = false
        reactivationInProgress = false
    }

    override fun onImapActivationStarted() {
        activationInProgress = true
        reactivationInProgress = false
    }

    override fun onImapReactivationStarted() {
        activationInProgress = true
        reactivationInProgress = true
    }
}

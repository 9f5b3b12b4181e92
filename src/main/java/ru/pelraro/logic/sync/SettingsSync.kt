package ru.pelraro.logic.sync

import ru.pelraro.data.entities.MailboxProfile

/**
 * Periodic sync of account settings (filters, aliases, collectors, helpers and the like), each at
 * its own interval.
 */
interface SettingsSync {

    /**
     * Runs the due syncs of the given (authorized) accounts; only the first call counts.
     */
    fun requestInitialSync(accounts: List<MailboxProfile>)

    /**
     * Runs the syncs of this account that are due.
     */
    fun requestSyncSettingsForAccount(profile: MailboxProfile)

    /**
     * Starts the interval counting again.
     */
    fun resetCounters()
}

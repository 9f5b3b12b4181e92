/*
 * Extension helpers that pick and build the transport object for a profile's transport type. They
 * also validate a profile, mark its session active, run the per-transport setup step, and switch a
 * profile to another transport by returning a lazily-loaded copy.
 */
package ru.pelraro.data.entities

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.imap.ImapTransport
import ru.pelraro.data.transport.HttpTransportComposite
import ru.pelraro.data.transport.Transport
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.util.push.SettingsUtil

/**
 * Builds a new transport object on every call: HTTP gives HttpTransportComposite and IMAP gives
 * ImapTransport.
 */
fun MailboxProfile.TransportType.createTransport(): Transport = when (this) {
    MailboxProfile.TransportType.HTTP -> HttpTransportComposite()
    MailboxProfile.TransportType.IMAP -> ImapTransport()
}

fun MailboxProfile.isValid(accountManagerWrapper: AccountManagerWrapper): Boolean {
    return MailboxProfileUtils.isValid(this, accountManagerWrapper)
}

fun MailboxProfile.setActiveSessionGlobally(context: Context) {
    MailboxProfileUtils.setActiveSessionGlobally(context, login)
}

fun MailboxContext.createTransport(): Transport {
    return transportType.createTransport()
}

/**
 * Switching to HTTP registers the account with SettingsUtil, and switching to IMAP unregisters the
 * given profile.
 */
fun MailboxProfile.TransportType.onTransportApplied(context: Context, profile: MailboxProfile?) {
    when (this) {
        MailboxProfile.TransportType.HTTP -> SettingsUtil.registerAccount(context)
        MailboxProfile.TransportType.IMAP -> SettingsUtil.unregisterAccount(context, profile)
        else -> Unit
    }
}

fun MailboxProfile.switchTransport(transport: MailboxProfile.TransportType, accountManager: AccountManagerWrapper): MailboxProfile {
    // When the type is unchanged, the same instance comes back. Otherwise callers must use the
    // returned LazyMailboxProfile, whose password is read from the account manager on first use.
    if (transport != transportType) {
        val profile: MailboxProfile = LazyMailboxProfile(this, accountManager)
        profile.setTransportType(transport)
        return profile
    } else {
        return this
    }
}

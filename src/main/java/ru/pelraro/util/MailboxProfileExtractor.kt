/*
 * Builds a MailboxProfile for each app account from that account's user data strings, wrapped in a
 * LazyMailboxProfile together with the account manager. Profiles keep the order in which the
 * accounts are returned.
 */
package ru.pelraro.util

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.LazyMailboxProfile
import ru.pelraro.data.entities.MailboxProfile

class MailboxProfileExtractor {
    fun extractProfiles(accountManager: AccountManagerWrapper): List<MailboxProfile> {
        val accounts = accountManager.appAccounts
        val profiles = mutableListOf<MailboxProfile>()
        for (account in accounts) {
            profiles += toMailboxProfile(accountManager, account)
        }
        return profiles
    }

    fun toMailboxProfile(accountManager: AccountManagerWrapper, account: Account): MailboxProfile {
        val orderNumber = accountManager.getUserData(account, "order_number")
        val type = accountManager.getUserData(account, "type")
        val transportType = accountManager.getUserData(account, "transport_type")

        val profile = LazyMailboxProfile(MailboxProfile(account.name), accountManager)
        // A missing order number becomes 0; a non-numeric one throws NumberFormatException.
        profile.orderNumber = orderNumber?.toInt() ?: 0
        profile.type = parseType(type)
        profile.transportType = parseTransportType(transportType)

        return profile
    }

    /**
     * Null or empty names map to the default. Any other name must match an enum constant exactly,
     * or valueOf throws IllegalArgumentException, as it does for a lower-case name.
     */
    fun parseType(typeName: String?): Authenticator.Type? {
        return if (typeName.isNullOrEmpty()) {
            Authenticator.Type.DEFAULT
        } else Authenticator.Type.valueOf(typeName)
    }

    fun parseTransportType(transportName: String?): MailboxProfile.TransportType {
        return if (transportName.isNullOrEmpty()) {
            // Same rule as parseType, with the profile's default transport type.
            MailboxProfile.DEFAULT_TRANSPORT_TYPE
        } else MailboxProfile.TransportType.valueOf(transportName)
    }
}

/*
 * Reads and writes relocation keys kept as user data on app accounts.
 */
package ru.pelraro.util.relocation

interface AccountRelocationMarker {
    fun findKeyInAccounts(): String?
    fun getKeyForRelocation(relocation: String): String?
    fun hasAnyKeyInAccounts(): Boolean
    fun markAllAccountsWithKey(key: String)

    fun getDefaultRelocationKey(): String?
}

/*
 * Result of the bound-accounts lookup: the accounts found, or the error text on failure.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

internal sealed class GetAccountsListResponse {
    data class Success(val listOfAccounts: List<SocialAccount>) : GetAccountsListResponse()
    data class Fail(val error: String) : GetAccountsListResponse()
}

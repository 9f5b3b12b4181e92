package com.vk.auth.exchangetoken

import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.dto.common.id.UserId

/** Finds a user's exchange token: the repository first, then the account manager; else "". */
class ExchangeTokenHelper(
    private val accountManagerRepository: AccountManagerRepository?,
    private val exchangeTokenProvider: ExchangeTokenRepository?,
) {
    fun getExchangeTokenById(userId: UserId): String =
        exchangeTokenProvider?.getExchangeTokenById(userId)
            ?: accountManagerRepository?.getAccountData(userId)?.exchangeToken
            ?: ""
}

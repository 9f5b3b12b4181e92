package com.vk.auth.exchangetoken

import com.vk.dto.common.id.UserId

/** Exchange tokens of the device's accounts, by user. */
interface ExchangeTokenRepository {
    fun getExchangeTokenById(userId: UserId): String?
    fun saveExchangeToken(userId: UserId, exchangeToken: String)

    /** Loads the stored tokens ahead of time, so the first lookup does not wait for storage. */
    fun warmUp()
}

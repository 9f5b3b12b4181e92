package com.vk.auth.exchangetoken

import com.vk.dto.common.id.UserId

/** Exchange tokens of the device's accounts, by user. */
interface ExchangeTokenRepository {
    fun getExchangeTokenById(userId: UserId): String?
    fun saveExchangeToken(userId: UserId, exchangeToken: String)
}

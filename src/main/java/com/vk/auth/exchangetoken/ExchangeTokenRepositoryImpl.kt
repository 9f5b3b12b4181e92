package com.vk.auth.exchangetoken

import android.content.Context
import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.dto.common.id.UserId

/**
 * Keeps exchange tokens in private preferences; a token not stored there is taken from the
 * account manager's copy of the account.
 */
internal class ExchangeTokenRepositoryImpl(
    context: Context,
    private val accountManagerRepository: AccountManagerRepository?,
) : ExchangeTokenRepository {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getExchangeTokenById(userId: UserId): String? =
        prefs.getString(key(userId), null)
            ?: accountManagerRepository?.getAccountData(userId)?.exchangeToken?.takeIf { it.isNotEmpty() }

    override fun saveExchangeToken(userId: UserId, exchangeToken: String) {
        prefs.edit().putString(key(userId), exchangeToken).apply()
    }

    override fun warmUp() {
        // Reading the whole file waits until the preferences are loaded into memory.
        prefs.all
    }

    private fun key(userId: UserId) = "exchange_token_${userId.value}"

    private companion object {
        const val PREFS_NAME = "vk_exchange_tokens"
    }
}

/*
 * Keeps a mail account's VK binding in that account's user data under the keys "vk_at" and
 * "vk_id", working through the account manager wrapper. Both methods first turn the login into an
 * account, then wrap their result in an AlreadyDoneObservableFuture once the account work has run.
 */
package ru.pelraro.miniapp.repo

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class LocalBindsRepository(
    private val accountManagerWrapper: AccountManagerWrapper
) {
    /**
     * Every login is looked up as an account of type "com.my.mail"; the block runs with the wrapper as
     * receiver.
     */
    private fun <T> withAccountManager(login: String, block: AccountManagerWrapper.(Account) -> T): T {
        val am = accountManagerWrapper
        val account = Account(login, "com.my.mail")
        return am.block(account)
    }

    /**
     * Yields null when the token is null or blank, or when the id is missing or not an Int: id
     * "12a" gives null, while id "123" gives a BindInfo.
     */
    fun checkBind(account: String): ObservableFuture<BindInfo?> {
        return withAccountManager(account) { acc ->
            val vkAt = getUserData(acc, "vk_at")
            val vkId = getUserData(acc, "vk_id")
            if (vkAt.isNullOrBlank()) {
                return@withAccountManager AlreadyDoneObservableFuture<BindInfo?>(null)
            }
            // The parsed number only gates the result; the original id string goes into BindInfo.
            vkId?.toIntOrNull()?.let {
                return@withAccountManager AlreadyDoneObservableFuture(
                    BindInfo(
                        account,
                        vkId,
                        vkAt
                    )
                )
            }
            return@withAccountManager AlreadyDoneObservableFuture(null)
        }
    }

    fun storeBind(bind: BindInfo): ObservableFuture<Unit> {
        // The token is written before the id, and the returned future carries Unit, not the
        // outcome of the writes.
        withAccountManager(bind.mailLogin) { acc ->
            setUserData(acc, "vk_at", bind.vkAccessToken)
            setUserData(acc, "vk_id", bind.vkId)
        }
        return AlreadyDoneObservableFuture(Unit)
    }
}

package com.vk.auth.accountmanager

import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.auth.exchangetoken.ExchangeTokenRepository
import com.vk.auth.multiaccount.asAccountManagerData
import com.vk.auth.multiaccount.asVKAccessToken
import com.vk.dto.common.id.UserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * Класс, который инкапсулирует такие проверки, как:
 *  - проверка аккаунтов на совпадение с данными в [AccountManager].
 *  - Если данные отсутствуют в [AccountManager], а в [VkAuthSyncManager.AuthDataInternal] - передаёт их во внешний сторадж.
 */
class VkAuthSyncManager (
    private val accountManagerRepository: AccountManagerRepository?,
    private val syncWithInternalAction: SyncWithInternalAction,
    private val sessionStatInteractor: SessionStatInteractor,
    private val exchangeTokenRepository: ExchangeTokenRepository?
) {
    /**
     * Lazy and atomic so the account-manager funnel event fires at most once per instance, even if
     * several threads sync at once.
     */
    private val usedFromAccountManagerFlag = lazy { AtomicBoolean(false) }

    data class AuthDataInternal(
        val userId: UserId,
        val accessToken: String,
        val secret: String?,
        val username: String,
        val expiresInSec: Int,
        val createdMs: Long,
        val trustedHash: String?,
        val ordinal: Int
    )

    /**
     * With an executor the write is queued, so the caller may get tokens before the account
     * manager is updated. Without one it runs on the calling thread.
     */
    private fun persistAccounts(authDataInternal: List<AuthDataInternal>, storageExecutor: Executor?) {
        if (storageExecutor != null) {
            storageExecutor.execute {
                pushAccountsToManager(authDataInternal)
            }
        } else pushAccountsToManager(authDataInternal)
    }

    /**
     * Метод синхронизации аккаунтов и авторизации.
     * @param authDataInternal - данные авторизации из внешнего стораджа
     * @param updateAccountExecutor - executor для асинхронного обновления аккаунтов;
     *                              если не задан, обновление выполняется синхронно
     */
    fun syncAndGetActualAuth(
        authDataInternal: List<AuthDataInternal>,
        updateAccountExecutor: Executor? = null
    ): List<VKAccessToken> {
        // Without a repository nothing is synced, and the internal data is returned as is.
        // Sorting by ordinal makes the synced credentials and returned tokens follow
        // account order.
        val accountManagerData = accountManagerRepository?.getAllAccounts()?.sortedBy { it.ordinal } ?: return authDataInternal.asVKAccessToken()
        return when {
            // если и AM пуст, и стораджи пусты - возвращаем также пустой список
            authDataInternal.isEmpty() && accountManagerData.isEmpty() -> emptyList()

            // если AM пуст и и стораж не пуст - записываем аккаунты из стораджа и возвращаем их
            accountManagerData.isEmpty() && authDataInternal.isNotEmpty() ->  {
                persistAccounts(authDataInternal, updateAccountExecutor)
                authDataInternal.asVKAccessToken()
            }

            // если AM не пуст, а стораж пуст - записываем аккаунты в стораж, и возвращаем аккаунты из AM
            authDataInternal.isEmpty() && accountManagerData.isNotEmpty() -> {
                syncWithInternalAction.invoke(accountManagerData)

                if (usedFromAccountManagerFlag.value.compareAndSet(false, true)) {
                    RegistrationFunnel.onUseAuthDataFromAccountManager()
                }

                accountManagerData.asVKAccessToken()
            }

            else -> {
                // если количество аккаунтов в AM и в стораже различается - отправляем ошибку в статистику
                if (authDataInternal.size != accountManagerData.size) {
                    // Never thrown; it only captures the current call stack for the error report,
                    // cut to at most 2000 characters.
                    val exception = RuntimeException()
                    exception.stackTrace = Thread.currentThread().stackTrace
                    val stackTrace = exception.stackTraceToString().let { it.substring(0, min(it.length, 2000)) }
                    sessionStatInteractor.sendError(mapOf(
                        "action" to "AccountManager authDataInternal.size != authDataExternal.size",
                        "stacktrace" to stackTrace
                    ))
                }
                // если в AM больше аккаунтов, чем в стораже, - записываем аккаунты в стораж и возвращаем аккаунты из AM
                if (accountManagerData.size > authDataInternal.size) {
                    // Account manager data replaces the internal credentials only when it holds
                    // strictly more accounts. Otherwise internal data wins.
                    syncWithInternalAction.invoke(accountManagerData)

                    if (usedFromAccountManagerFlag.value.compareAndSet(false, true)) {
                        RegistrationFunnel.onUseAuthDataFromAccountManager()
                    }

                    accountManagerData.asVKAccessToken()
                } else {
                    // если в AM не больше аккаунтов, чем в стораже, сверяем каждый аккаунт.
                    // аккаунты могут отличаться, например, если у них было изменено имя, порядковый номер или access token
                    authDataInternal.forEach { item ->
                        accountManagerData.forEach {
                            // An internal account is written back when its name, token or ordinal
                            // differs from the account manager entry with the same userId. A
                            // change only to secret, expiry or hash triggers no write, and
                            // internal accounts missing from the account manager are not added.
                            if (item.userId == it.uid
                                && (item.username != it.username
                                    || item.accessToken != it.accessToken
                                    || item.ordinal != it.ordinal
                                )
                            ) persistAccounts(listOf(item), updateAccountExecutor)
                        }
                    }
                    authDataInternal.asVKAccessToken()
                }
            }
        }
    }

    fun interface SyncWithInternalAction {
        fun invoke(authDataAccountManager: List<AccountManagerData>)

        companion object {
            private val defaultAction = SyncWithInternalAction { authDataAccountManagerList ->
                val accessTokens = authDataAccountManagerList.map {
                    it.uid to VKApiCredentials(
                        it.accessToken,
                        it.secret,
                        it.expiresInSec,
                        it.createdMs,
                        it.uid
                    )
                }
                // The VK SDK and the superapp API client get the same credentials, in the order of
                // the given list.
                VK.setCredentials(
                    accessTokens
                )
                SuperappApiCore.apiManager.setCredentials(
                    accessTokens.map { it.second }
                )
            }
            val DEFAULT
            get() = defaultAction
        }
    }

    private fun pushAccountsToManager(authDataInternal: List<AuthDataInternal>) {
        val accountManagerDataList = authDataInternal.map {
            // A missing repository or token yields an empty exchange token; the account is still
            // stored.
            val exchangeToken = exchangeTokenRepository?.getExchangeTokenById(it.userId) ?: ""
            it.asAccountManagerData(exchangeToken)
        }
        accountManagerDataList.map {
            // Nothing is stored when the repository is null.
            accountManagerRepository?.addAccountToAccountManager(it)
        }
    }
}

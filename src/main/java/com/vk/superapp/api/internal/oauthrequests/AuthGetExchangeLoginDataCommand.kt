/*
 * Builds exchange login data by zipping three calls: auth.getExchangeToken, users.get with
 * photo_100, and account.getInfo with country. Each call has its auth overridden to the given
 * token and secret. LoginDataCombiner merges the three results. onExecute optionally sets the
 * token as the manager's credentials and then blocks until the zip finishes. Any failure,
 * including the EmptyDataException the combiner throws, goes to tryToThrowBanException. The three
 * wrappers pass the shared apiManager, and only toObservable supplies a WebApiThreadHolder.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.generated.account.dto.AccountGetInfoFieldsDto
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.VKApiManager
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.generated.users.UsersService
import com.vk.superapp.api.internal.WebApiThreadHolder
import com.vk.superapp.api.internal.extensions.toBgObservable
import com.vk.superapp.api.internal.extensions.toObservable
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class AuthGetExchangeLoginDataCommand(
    private val accessToken: String,
    private val secret: String?,
    private val expiresInSec: Int,
    private val createdMs: Long,
    private val shouldSetSingleCreds: Boolean = true
) : ExchangeLoginDataApiCommand() {

    /**
     * The three calls are created once per command instance, when it is constructed, and are
     * reused by every execution.
     */
    private val authExchangeTokenCall = AuthService().authGetExchangeToken()

    private val usersGetCall = UsersService().usersGet(
        fields = listOf(UsersFieldsDto.PHOTO_100)
    )

    private val accountInfoCall = AccountService().accountGetInfo(
        fields = listOf(AccountGetInfoFieldsDto.COUNTRY)
    )

    fun toBgObservable(): Observable<VkAuthExchangeLoginData> =
        this.toBgObservable(SuperappApiCore.apiManager, null, "AuthGetExchangeLoginData")

    fun toObservable(): Observable<VkAuthExchangeLoginData> =
        this.toObservable(SuperappApiCore.apiManager, WebApiThreadHolder(), "AuthGetExchangeLoginData")

    fun toUiObservable(): Observable<VkAuthExchangeLoginData> =
        this.toUiObservable(SuperappApiCore.apiManager, null, "AuthGetExchangeLoginData")

    override fun onExecute(manager: VKApiManager): VkAuthExchangeLoginData {
        // When false, the manager's current credentials stay in place, but each zipped request
        // still carries this token through overrideAuth.
        if (shouldSetSingleCreds) {
            manager.setCredentials(
                listOf(
                    VKApiCredentials(
                        accessToken = accessToken,
                        secret = secret,
                        expiresInSec = expiresInSec,
                        createdMs = createdMs,
                        userId = UserId.DEFAULT
                    )
                )
            )
        }
        return try {
            // Zip fails as soon as any one source errors. blockingGet holds the executing thread
            // until the combined value or that error arrives, so the error ends up in the catch.
            Single
                .zip(
                    authExchangeTokenCall.toWebApiRequest().overrideAuth(accessToken, secret).toUiSingle(),
                    usersGetCall.toWebApiRequest().overrideAuth(accessToken, secret).toUiSingle(),
                    accountInfoCall.toWebApiRequest().overrideAuth(accessToken, secret).toUiSingle(),
                    LoginDataCombiner
                ).blockingGet()
        } catch (e: Throwable) {
            tryToThrowBanException(e)
        }
    }
}

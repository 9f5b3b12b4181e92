/*
 * Merges the zipped responses into VkAuthExchangeLoginData. Only the exchange token response and
 * the user list are used. The account info argument fills the Function3 signature and is ignored.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.generated.account.dto.AccountInfoDto
import com.vk.api.generated.auth.dto.AuthGetExchangeTokenResponseDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData

internal object LoginDataCombiner : Function3<AuthGetExchangeTokenResponseDto, List<UsersUserFullDto>, AccountInfoDto, VkAuthExchangeLoginData> {

    private fun buildLoginData(
        exchangeToken: AuthGetExchangeTokenResponseDto,
        users: List<UsersUserFullDto>
    ): VkAuthExchangeLoginData {
        val userInfo = users.firstOrNull()
        // The token is matched to the first user's id. With users [id 5] and tokens for ids 3 and
        // 5, the id 5 token is chosen; an empty user list or no matching id leaves commonToken
        // null.
        val commonToken = exchangeToken.usersExchangeTokens?.find { it.userId == userInfo?.id }?.commonToken
        return if (userInfo != null && commonToken != null) {
            // Missing names become empty strings, so firstName "Ann" with no last name gives name
            // "Ann " with a trailing space.
            val firstName = userInfo.firstName ?: ""
            val lastName = userInfo.lastName ?: ""
            VkAuthExchangeLoginData(
                firstName = firstName,
                photo100 = userInfo.photo100,
                exchangeToken = commonToken,
                name = "$firstName $lastName"
            )
        } else {
            // The message reports which of the two values was missing; in onExecute this exception
            // goes through the ban check.
            throw EmptyDataException(
                "AuthGetExchangeLoginDataCommand: exchange token or user info is null. " +
                        "Exchange token is null? ${commonToken == null}; User info is null? ${userInfo == null}"
            )
        }
    }

    override fun invoke(
        t1: AuthGetExchangeTokenResponseDto,
        t2: List<UsersUserFullDto>,
        t3: AccountInfoDto
    ): VkAuthExchangeLoginData {
        return buildLoginData(t1, t2)
    }
}

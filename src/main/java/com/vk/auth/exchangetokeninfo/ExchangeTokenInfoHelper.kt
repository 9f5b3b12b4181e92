package com.vk.auth.exchangetokeninfo

import com.vk.api.generated.auth.dto.AuthExchangeTokenInfoDto
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.main.UsersStore
import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * Asks the server what saved exchange tokens stand for and turns the answers into stored account
 * entries.
 */
object ExchangeTokenInfoHelper {

    /**
     * One item per token the server answered for; missing tokens are skipped, and no tokens give
     * an empty stream without a request.
     */
    fun getExchangeTokenInfo(exchangeTokens: List<String?>): Observable<AuthExchangeTokenInfoDto> {
        val tokens = exchangeTokens.filterNotNull().filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return Observable.empty()
        return superappApi.auth.getExchangeTokensInfo(tokens)
            .flatMapIterable { it }
    }

    /** The stored entry for [userId] with the server's name and photo and the kept token. */
    fun toUserEntry(
        dto: AuthExchangeTokenInfoDto,
        userId: UserId,
        exchangeToken: String,
        profileType: AccountProfileType,
        isCurrentUser: Boolean,
        lastLogInTimeStamp: Long = 0L,
    ): UsersStore.UserEntry {
        val profile = dto.profile
        val name = listOfNotNull(profile?.firstName, profile?.lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
            .ifEmpty { null }
        return UsersStore.UserEntry(
            userId = userId,
            name = name,
            avatar = profile?.photo200,
            exchangeToken = exchangeToken,
            isCurrentUser = isCurrentUser,
            profileType = profileType,
            lastLogInTimeStamp = lastLogInTimeStamp,
        )
    }

    fun AuthExchangeTokenInfoDto.toUserEntry(
        userId: UserId,
        exchangeToken: String,
        profileType: AccountProfileType,
        isCurrentUser: Boolean,
    ): UsersStore.UserEntry = toUserEntry(this, userId, exchangeToken, profileType, isCurrentUser)
}

/*
 * Converts login and stored-account data between the session-management model
 * (Session.Authorized), the sync manager's AuthDataInternal, AccountManagerData, refresh-token
 * DTOs and the SDK's VKAccessToken and VKApiCredentials. The single-item mappers copy fields one
 * to one. Each list variant maps its elements in input order. @JvmName gives list overloads that
 * differ only in element type separate JVM names, since generics are erased. Fields with no source
 * get fixed defaults: secret is null, a missing token becomes "", and a missing expiry becomes 0.
 */
package com.vk.auth.multiaccount

import android.os.Bundle

import com.vk.api.generated.auth.dto.AuthRefreshTokenDto
import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.VkAuthSyncManager.AuthDataInternal
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.Token
import com.vk.superapp.sessionmanagment.api.domain.UserData
import com.vk.superapp.sessionmanagment.api.domain.UserState

/**
 * username is the decimal form of userId, so user 42 gets username "42". secret is always null
 * here, because Session tokens carry no secret.
 */
fun Session.Authorized.asInternalData(trustedHash: String?, ordinal: Int): AuthDataInternal = AuthDataInternal(
    userId = userData.userId,
    accessToken = token.value,
    username = userData.userId.toString(),
    secret = null,
    expiresInSec = token.expiresInSec,
    createdMs = token.createdMs,
    trustedHash = trustedHash,
    ordinal = ordinal
)

/**
 * The ordinal is the list index, so the input order becomes the stored order: the first session
 * gets 0 and the third gets 2. Every entry shares the same trustedHash.
 */
fun List<Session.Authorized>.asInternalData(trustedHash: String?): List<AuthDataInternal> = mapIndexed { index, session ->
    session.asInternalData(
        trustedHash = trustedHash,
        ordinal = index
    )
}

fun AuthDataInternal.asVKAccessToken() = VKAccessToken(
    userId = userId,
    accessToken = accessToken,
    secret = secret,
    expiresInSec = expiresInSec,
    created = createdMs,
)

/**
 * AuthDataInternal has no exchange token, so the caller must supply one. userId is stored as uid,
 * and every other field is copied unchanged.
 */
fun AuthDataInternal.asAccountManagerData(
    exchangeToken: String
) = AccountManagerData(
    uid = userId,
    username = username,
    accessToken = accessToken,
    secret = secret,
    expiresInSec = expiresInSec,
    trustedHash = trustedHash,
    createdMs = createdMs,
    ordinal = ordinal,
    exchangeToken = exchangeToken,
)

/**
 * When the session has no webview token, the four webview fields become "" or 0 instead of null.
 */
fun Session.Authorized.asAuthResult(
    metadata: Bundle
) = AuthResult(
    accessToken = token.value,
    secret = null,
    userId = userData.userId,
    expiresInSec = token.expiresInSec,
    webviewAccessToken = token.webviewToken?.webviewAccessToken ?: "",
    webviewRefreshToken = token.webviewToken?.webviewRefreshToken ?: "",
    webviewExpired = token.webviewToken?.webviewExpired ?: 0,
    webviewRefreshTokenExpired = token.webviewToken?.webviewRefreshTokenExpired ?: 0,
    createdMs = token.createdMs,
    metadata = metadata,
)

fun Session.Authorized.asCredentials() = VKApiCredentials(
    accessToken = token.value,
    secret = null,
    expiresInSec = token.expiresInSec,
    createdMs = token.createdMs,
    userId = userData.userId,
)

/**
 * Without this name, this function and List<AccountManagerData>.asCredentials would erase to the
 * same JVM signature.
 */
@JvmName("asCredentialsSessionAuthorized")
fun List<Session.Authorized>.asCredentials(): List<VKApiCredentials> = map { session ->
    session.asCredentials()
}

/**
 * The same exchangeToken is written into every element.
 */
fun List<AuthDataInternal>.asAccountManagerData(exchangeToken: String): List<AccountManagerData> = this.map {
    it.asAccountManagerData(exchangeToken)
}

fun List<AuthDataInternal>.asVKAccessToken(): List<VKAccessToken> = this.map {
    it.asVKAccessToken()
}

/**
 * created is read from the clock separately for each element, so expiry counts from conversion
 * time rather than from when the server issued the token. A null accessToken gives an empty token
 * that expires in 0 seconds.
 */
fun List<AuthRefreshTokenDto>.asVkAccessToken(): List<VKAccessToken> = this.map {
    VKAccessToken(
        userId = it.userId,
        accessToken = it.accessToken?.token ?: "",
        secret = null,
        expiresInSec = it.accessToken?.expiresIn ?: 0,
        created = System.currentTimeMillis(),
    )
}


fun AccountManagerData.asCredentials() = VKApiCredentials(
    accessToken = accessToken,
    secret = secret,
    expiresInSec = expiresInSec,
    createdMs = createdMs,
    userId = uid
)

fun AccountManagerData.asVKAccessToken() = VKAccessToken(
    userId = uid,
    accessToken = accessToken,
    secret = secret,
    expiresInSec = expiresInSec,
    created = createdMs,
)

fun List<AccountManagerData>.asCredentials(): List<VKApiCredentials> = map {
    it.asCredentials()
}

@JvmName("toVKAccessTokenAccountManager")
fun List<AccountManagerData>.asVKAccessToken(): List<VKAccessToken> = map { it.asVKAccessToken() }

/**
 * The mapping keeps only the token, its timing and userId. secret, username, trustedHash and
 * ordinal are dropped, so a round trip through asInternalData needs trustedHash and ordinal passed
 * in again.
 */
fun List<AuthDataInternal>.asAuthorizedSession(): List<Session.Authorized> = this.map {
    it.asAuthorizedSession()
}

@JvmName("asAuthorizedSessionAccountManager")
fun List<AccountManagerData>.asAuthorizedSession(): List<Session.Authorized> = this.map {
    it.asAuthorizedSession()
}

fun AuthDataInternal.asAuthorizedSession() = Session.Authorized(
    token = Token.AccessToken(
        value = accessToken,
        expiresInSec = expiresInSec,
        createdMs = createdMs,
        webviewToken = null,
    ),
    userData = UserData(
        userId = userId,
        email = null,
        phone = null,
        firstName = null,
        lastName = null,
        avatar = null,
        profileType = AccountProfileType.NORMAL,
    ),
    userState = UserState.NORMAL
)

/**
 * As with AuthDataInternal, only the token timing and uid survive; exchangeToken, trustedHash,
 * ordinal and secret are lost. Profile fields are null, and both the profile type and the user
 * state are NORMAL.
 */
fun AccountManagerData.asAuthorizedSession() = Session.Authorized(
    token = Token.AccessToken(
        value = accessToken,
        expiresInSec = expiresInSec,
        createdMs = createdMs,
        webviewToken = null,
    ),
    userData = UserData(
        userId = uid,
        email = null,
        phone = null,
        firstName = null,
        lastName = null,
        avatar = null,
        profileType = AccountProfileType.NORMAL,
    ),
    userState = UserState.NORMAL
)

/**
 * Unlike the other session mappers, this one always builds a non-null webviewToken, even when the
 * DTO has no webview tokens, with "" and 0 inside. createdMs is the clock time at conversion.
 */
fun AuthRefreshTokenDto.asAuthorizedSession() = Session.Authorized(
    token = Token.AccessToken(
        value = accessToken?.token.orEmpty(),
        expiresInSec = accessToken?.expiresIn ?: 0,
        createdMs = System.currentTimeMillis(),
        webviewToken = Token.AccessToken.WebviewToken(
            webviewAccessToken = webviewAccessToken?.token ?: "",
            webviewRefreshToken = webviewRefreshToken?.token ?: "",
            webviewExpired = webviewAccessToken?.expiresIn ?: 0,
            webviewRefreshTokenExpired = webviewRefreshToken?.expiresIn ?: 0,
        ),
    ),
    userData = UserData(
        userId = userId,
        email = null,
        phone = null,
        firstName = null,
        lastName = null,
        avatar = null,
        profileType = AccountProfileType.NORMAL,
    ),
    userState = UserState.NORMAL
)

/**
 * This distinct JVM name keeps the method from clashing with the other List.asAuthorizedSession
 * overloads after erasure.
 */
@JvmName("asAuthorizedSessionAuthRefreshTokenDto")
fun List<AuthRefreshTokenDto>.asAuthorizedSession(): List<Session.Authorized> = this.map {
    it.asAuthorizedSession()
}

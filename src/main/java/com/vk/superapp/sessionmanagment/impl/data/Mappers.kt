/*
 * Converts long-lived sessions to and from SQLite rows and derives per-session keys. Only
 * Session.Authorized and Session.Authenticated.Exchange are handled, and every LongLiveSession
 * mapper here throws IllegalArgumentException for any other subtype. toTableName picks a session's
 * table and toContentValues builds its row. The Cursor readers rebuild the token and user parts
 * from the same column names, so a renamed column must change on both sides. alias yields a
 * per-user, per-kind key, which aliasAsWildcardPattern can turn into a pattern with a % segment.
 */
package com.vk.superapp.sessionmanagment.impl.data

import android.content.ContentValues
import android.database.Cursor
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId
import com.vk.superapp.sessionmanagment.api.domain.LongLiveSession
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.Token
import com.vk.superapp.sessionmanagment.api.domain.UserData

/**
 * Returns a copy in which only the token value changes; expiry, creation time, webview tokens and
 * user data are kept.
 */
@Suppress("TooGenericExceptionCaught")
internal fun LongLiveSession.replaceToken(value: String): LongLiveSession {
    return when (this) {
        is Session.Authorized -> {
            this.copy(token = token.copy(value = value))
        }
        is Session.Authenticated.Exchange -> {
            this.copy(token = token.copy(value = value))
        }
        else -> {
            throw IllegalArgumentException()
        }
    }
}

/**
 * The key is the user id plus a kind suffix: user 42 gives 42_AT for an authorized session and
 * 42_ET for an exchange one.
 */
@Suppress("TooGenericExceptionCaught")
internal fun LongLiveSession.alias(): String {
    return when (this) {
        is Session.Authorized -> {
            "${this.userData.userId}_AT"
        }
        is Session.Authenticated.Exchange -> {
            "${this.userData.userId}_ET"
        }
        else -> {
            throw IllegalArgumentException()
        }
    }
}

/**
 * Authorized and exchange sessions live in separate tables, so each kind is stored and looked up
 * on its own.
 */
@Suppress("TooGenericExceptionCaught")
internal fun LongLiveSession.toTableName(): String {
    return when (this) {
        is Session.Authorized -> {
            "sessions_authorized"
        }
        is Session.Authenticated.Exchange -> {
            "sessions_exchange"
        }
        else -> {
            throw IllegalArgumentException()
        }
    }
}

/**
 * Exchange rows carry only the token value and user fields. Authorized rows add expiry, creation
 * time, the webview token fields and user state.
 */
@Suppress("TooGenericExceptionCaught")
internal fun LongLiveSession.toContentValues(): ContentValues {
    return when (this) {
        is Session.Authorized -> {
            ContentValues().apply {
                put("token_value", token.value)
                put("expires_in_sec", token.expiresInSec)
                put("created_ms", token.createdMs)
                // Without a webview token, all four webview columns are stored as null, and
                // toAccessToken reads that back as no webview token.
                put("webview_access_token", token.webviewToken?.webviewAccessToken)
                put("webview_refresh_token", token.webviewToken?.webviewRefreshToken)
                put("webview_access_token_expired", token.webviewToken?.webviewExpired)
                put(
                    "webview_refresh_token_expired",
                    token.webviewToken?.webviewRefreshTokenExpired
                )
                put("user_id", userData.userId.value)
                put("first_name", userData.firstName)
                put("last_name", userData.lastName)
                put("email", userData.email)
                put("phone", userData.phone)
                put("avatar", userData.avatar)
                put("profile_type", userData.profileType.code)
                put("user_state", userState.value)
            }
        }
        is Session.Authenticated.Exchange -> {
            ContentValues().apply {
                put("token_value", token.value)
                put("user_id", userData.userId.value)
                put("first_name", userData.firstName)
                put("last_name", userData.lastName)
                put("email", userData.email)
                put("phone", userData.phone)
                put("avatar", userData.avatar)
                put("profile_type", userData.profileType.code)
            }
        }
        else -> {
            throw IllegalArgumentException()
        }
    }
}

/**
 * Splits on _ and inserts % between the pieces only when there are exactly two: 42_AT becomes
 * 42_%_AT. Input with any other number of pieces, like a_b_c, is returned unchanged.
 */
@Suppress("TooGenericExceptionCaught")
internal fun String.aliasAsWildcardPattern(): String {
    val chunks = split("_").toMutableList()
    if (chunks.size != 2) return this
    chunks.add(1, "%")
    return chunks.joinToString("_")
}

@Suppress("TooGenericExceptionCaught")
internal fun Cursor.toAccessToken(): Token.AccessToken {
    // A null token_value fails here with NullPointerException, and getColumnIndexOrThrow throws
    // IllegalArgumentException for a missing column.
    val value = getString(getColumnIndexOrThrow("token_value"))!!
    val expiresInSec = getInt(getColumnIndexOrThrow("expires_in_sec"))
    val createdMs = getLong(getColumnIndexOrThrow("created_ms"))
    val webviewToken = getString(getColumnIndexOrThrow("webview_access_token"))
    val webviewRefreshToken = getString(getColumnIndexOrThrow("webview_refresh_token"))
    val webviewTokenExpired = getInt(getColumnIndexOrThrow("webview_access_token_expired"))
    val webviewRefreshTokenExpired =
        getInt(getColumnIndexOrThrow("webview_refresh_token_expired"))
    return Token.AccessToken(
        value = value,
        expiresInSec = expiresInSec,
        createdMs = createdMs,
        webviewToken = if (webviewToken != null) {
            Token.AccessToken.WebviewToken(
                webviewAccessToken = webviewToken,
                webviewRefreshToken = webviewRefreshToken,
                webviewExpired = webviewTokenExpired,
                webviewRefreshTokenExpired = webviewRefreshTokenExpired
            )
        } else null
    )
}

/**
 * Only the id and profile type are restored. Names, email, phone and avatar are written by
 * toContentValues but not read back here.
 */
@Suppress("TooGenericExceptionCaught")
internal fun Cursor.toUserData(): UserData {
    val userId = getLong(getColumnIndexOrThrow("user_id"))
    val profileType = getInt(getColumnIndexOrThrow("profile_type"))
    return UserData(
        userId = UserId(value = userId),
        profileType = AccountProfileType.findByCode(profileType) ?: AccountProfileType.NORMAL
    )
}

/*
 * Reads legacy SQLite tables of authorized and exchange sessions and turns each row into a Session
 * whose token value is decrypted with the EncryptionManager. all() waits up to 3000 ms for the
 * manager, then reads both tables with @Synchronized readers that share this instance's lock. Any
 * exception from either table is reported and gives an empty list, so one bad row drops every
 * session.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import com.vk.core.preference.crypto.EncryptionException
import com.vk.core.preference.crypto.EncryptionManager
import com.vk.core.preference.crypto.toEncryptedData
import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.Token
import com.vk.superapp.sessionmanagment.api.domain.UserState
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.alias
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace
import com.vk.superapp.sessionmanagment.impl.data.toAccessToken
import com.vk.superapp.sessionmanagment.impl.data.toUserData

@Deprecated("Use for migration only.")
internal class SessionsDatabaseExtractor(
    private val dbHelper: SessionSQLiteHelper,
    private val encryptionManager: EncryptionManager,
    private val statInteractor: SessionStatInteractor
) {

    @Synchronized
    @Throws(EncryptionException::class)
    private fun readAuthorizedSessions(): ArrayList<Session.Authorized> {
        val result = arrayListOf<Session.Authorized>()

        dbHelper
            .readableDatabase
            .query(
                "sessions_authorized",
                null,
                null,
                null,
                null,
                null,
                null,
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val token = cursor.toAccessToken()
                    val user = cursor.toUserData()

                    val state = cursor.getString(
                        cursor.getColumnIndexOrThrow("user_state")
                    )

                    val authorizedSession = Session.Authorized(
                        token = token,
                        userData = user,
                        userState = state?.let { UserState.findByValue(it) } ?: UserState.NORMAL
                    )

                    val encryptedData = token.value.toEncryptedData()
                    val decrypted = encryptionManager.decrypt(
                        authorizedSession.alias(),
                        encryptedData
                    )

                    // When decrypt returns null, the raw column value is kept as the token.
                    val accessTokenValue = decrypted
                        ?.let { String(it) }
                        ?: token.value

                    // The result is a copy with the decrypted value; the session built above kept
                    // the stored value only for alias lookup.
                    result += authorizedSession.copy(
                        token = authorizedSession.token.copy(value = accessTokenValue)
                    )
                }
            }

        return result
    }

    @Synchronized
    @Throws(EncryptionException::class)
    private fun readExchangeSessions(): ArrayList<Session.Authenticated.Exchange> {
        val result = arrayListOf<Session.Authenticated.Exchange>()

        dbHelper
            .readableDatabase
            .query(
                "sessions_exchange",
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
            .use { cursor ->
                while (cursor.moveToNext()) {
                    // A null token_value throws on !!, which all() catches, returning an empty
                    // list for the whole read.
                    val tokenValue = cursor.getString(
                        cursor.getColumnIndexOrThrow("token_value")
                    )!!
                    val user = cursor.toUserData()
                    val authenticatedExchange = Session.Authenticated.Exchange(
                        token = Token.ExchangeToken(tokenValue),
                        userData = user
                    )

                    val encryptedData = tokenValue.toEncryptedData()
                    val decrypted = encryptionManager.decrypt(
                        authenticatedExchange.alias(),
                        encryptedData
                    )

                    val accessTokenValue = decrypted
                        ?.let { String(it) }
                        ?: tokenValue

                    result += authenticatedExchange.copy(
                        token = authenticatedExchange.token.copy(value = accessTokenValue)
                    )
                }
            }

        return result
    }

    fun all(): List<Session> {
        // The result of the wait is not checked, so reading goes ahead after the timeout even if
        // the manager is not ready.
        encryptionManager.waitForInitialize(3_000)
        return try {
            val authorizedSessions = readAuthorizedSessions()
            val exchangeSessions = readExchangeSessions()

            val allSessions = arrayListOf<Session>()
            allSessions += authorizedSessions
            allSessions += exchangeSessions

            allSessions
        } catch (ex: Throwable) {
            L.e(ex)
            statInteractor.sendError(
                mapOf(
                    "action" to "read_all",
                    "stacktrace" to ex.partStackTrace()
                )
            )

            emptyList()
        }
    }
}

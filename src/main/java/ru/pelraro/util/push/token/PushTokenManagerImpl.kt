/*
 * Holds the current push token in memory, loaded from TokenStorage when the object is built, and
 * writes every change through to that storage, which also keeps a separate expired token. All
 * reads and writes share one ReentrantLock. A null or blank token clears the stored token instead
 * of saving it.
 */
package ru.pelraro.util.push.token

import ru.pelraro.util.push.token.storage.TokenStorage
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PushTokenManagerImpl(
    private val tokenStorage: TokenStorage,
) : PushTokenManager {

    private var currentToken: String? = tokenStorage.loadToken()

    private val lock: Lock = ReentrantLock()

    override fun getToken(): String? = lock.withLock {
        return@withLock currentToken
    }

    override fun saveToken(token: String?) {
        lock.withLock {
            if (token.isNullOrBlank()) {
                // This call takes the same lock again while already holding it, which works
                // because ReentrantLock is reentrant.
                clearPushToken()
            } else {
                // Runs before the new token is stored, so at this call storage still holds the
                // previous token.
                tokenStorage.saveExpiredToken()
                currentToken = token
                tokenStorage.saveToken(token)
            }
        }
    }

    override fun getExpiredToken(): String? = lock.withLock {
        return@withLock tokenStorage.loadExpiredToken()
    }

    override fun clearPushToken() {
        lock.withLock {
            currentToken = null
            tokenStorage.clearToken()
        }
    }

    override fun clearExpiredToken() {
        lock.withLock {
            tokenStorage.clearExpiredToken()
        }
    }
}

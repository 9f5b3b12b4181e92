/*
 * Gives each push provider a factory whose token and availability history live in that provider's
 * own private preferences file. The token manager and the updater each open that file through
 * preferences and read and write keys in it that do not overlap. Writes use apply, so they are
 * saved in the background.
 */
package ru.pelraro.util.push

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.util.push.token.PushTokenManager
import ru.pelraro.util.push.token.PushTokenManagerImpl
import ru.pelraro.util.push.token.storage.TokenStorage
import ru.pelraro.util.push.updater.DefaultPushUpdater
import ru.pelraro.util.push.updater.PushUpdater

/**
 * Shared parts of a provider's factory: the token and the availability history live in the
 * provider's own preferences file ([getStorageName]).
 */
abstract class BasePushFactory : PushFactory {

    /**
     * Each provider returns its own name, so the shared key names below do not collide between
     * providers.
     */
    abstract fun getStorageName(): String

    abstract fun createAvailabilityChecker(context: Context): AvailabilityChecker

    /**
     * Looked up on each call. The token manager and the updater get the same file because the name
     * is the same.
     */
    protected fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE)

    /**
     * Open, so a provider can supply another token manager while keeping the default updater.
     */
    open fun createPushTokenManager(context: Context): PushTokenManager =
        PushTokenManagerImpl(PreferencesTokenStorage(preferences(context)))

    override fun createUpdater(context: Context, transport: PushMessagesTransport): PushUpdater =
        DefaultPushUpdater(context, transport, PreferencesPushHistory(preferences(context)))

    /**
     * Keeps the current token and an expired one under separate keys in the provider's file.
     */
    private class PreferencesTokenStorage(private val prefs: SharedPreferences) : TokenStorage {
        override fun loadToken(): String? = prefs.getString(KEY_TOKEN, null)

        override fun saveToken(token: String?) {
            prefs.edit().putString(KEY_TOKEN, token).apply()
        }

        override fun clearToken() {
            prefs.edit().remove(KEY_TOKEN).apply()
        }

        override fun loadExpiredToken(): String? = prefs.getString(KEY_EXPIRED_TOKEN, null)

        // Copies the current token into the expired slot and leaves the current one in place. If
        // no token is stored, null is written.
        override fun saveExpiredToken() {
            prefs.edit().putString(KEY_EXPIRED_TOKEN, loadToken()).apply()
        }

        override fun clearExpiredToken() {
            prefs.edit().remove(KEY_EXPIRED_TOKEN).apply()
        }
    }

    private class PreferencesPushHistory(private val prefs: SharedPreferences) : DefaultPushUpdater.PushHistory {
        /**
         * The key exists only after storeCurrentState has run once, which tells the first check
         * apart from later ones.
         */
        override fun hasRecord(): Boolean = prefs.contains(KEY_AVAILABLE)

        /**
         * Reads false when there is no record yet.
         */
        override fun wasAvailableLastTime(): Boolean = prefs.getBoolean(KEY_AVAILABLE, false)

        override fun storeCurrentState(available: Boolean) {
            prefs.edit().putBoolean(KEY_AVAILABLE, available).apply()
        }
    }

    /**
     * Keys inside the provider's own file.
     */
    private companion object {
        const val KEY_TOKEN = "push_token"
        const val KEY_EXPIRED_TOKEN = "expired_push_token"
        const val KEY_AVAILABLE = "push_available_last_time"
    }
}

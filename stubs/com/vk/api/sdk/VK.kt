// Stand-in for the maker's VK API SDK entry point: holds the app's API manager and the signed-in
// user's token (kept in SharedPreferences).
package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId

object VK {
    private const val PREFS = "vk_sdk_access_token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_TOKEN = "access_token"
    private const val KEY_SECRET = "secret"
    private const val KEY_EXPIRES = "expires_in"
    private const val KEY_CREATED = "created"

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var manager: VKApiManager? = null

    fun initialize(context: Context) {
        val app = context.applicationContext ?: context
        appContext = app
        val apiManager = VKApiManager(VKApiConfig(context = app, appId = getAppId(app)))
        manager = apiManager
        getAccessToken()?.let {
            apiManager.setCredentials(listOf(VKApiCredentials(it.accessToken, it.secret, it.expiresInSec, it.createdMs, it.userId)))
        }
    }

    fun getApiManager(): VKApiManager = checkNotNull(manager) { "VK.initialize() was not called" }

    /** App id from the integer resource com_vk_sdk_AppId; 0 when the app declares none. */
    fun getAppId(context: Context): Int {
        // Where the SDK throws for a missing resource, this stub falls back to 0.
        val res = context.resources
        val id = res.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName)
        return if (id != 0) res.getInteger(id) else 0
    }

    fun setCredentials(credentials: List<Pair<UserId, VKApiCredentials>>) {
        manager?.setCredentials(credentials.map { it.second })
        val first = credentials.firstOrNull()?.second
        if (first == null) clearAccessToken() else saveAccessToken(first.userId, first.accessToken, first.secret, first.expiresInSec, first.createdMs)
    }

    fun setCredentials(
        userId: UserId,
        accessToken: String,
        secret: String?,
        expiresInSec: Int,
        createdMs: Long,
        saveAccessTokenToStorage: Boolean,
    ) {
        manager?.setCredentials(listOf(VKApiCredentials(accessToken, secret, expiresInSec, createdMs, userId)))
        if (saveAccessTokenToStorage) saveAccessToken(userId, accessToken, secret, expiresInSec, createdMs)
    }

    fun saveAccessToken(userId: UserId, accessToken: String, secret: String?, expiresInSec: Int, createdMs: Long) {
        val context = appContext ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_USER_ID, userId.value)
            .putString(KEY_TOKEN, accessToken)
            .putString(KEY_SECRET, secret)
            .putInt(KEY_EXPIRES, expiresInSec)
            .putLong(KEY_CREATED, createdMs)
            .apply()
    }

    fun getAccessToken(): VKAccessToken? {
        val context = appContext ?: return null
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val token = prefs.getString(KEY_TOKEN, null) ?: return null
        return VKAccessToken(
            userId = UserId(prefs.getLong(KEY_USER_ID, 0L)),
            accessToken = token,
            secret = prefs.getString(KEY_SECRET, null),
            expiresInSec = prefs.getInt(KEY_EXPIRES, 0),
            created = prefs.getLong(KEY_CREATED, 0L),
        )
    }

    fun isLoggedIn(): Boolean = getAccessToken()?.isValid == true

    fun logout() {
        manager?.setCredentials(emptyList())
        clearAccessToken()
    }

    private fun clearAccessToken() {
        appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }
}

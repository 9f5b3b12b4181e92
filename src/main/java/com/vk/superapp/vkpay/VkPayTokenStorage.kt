package com.vk.superapp.vkpay

import android.content.Context
import android.content.SharedPreferences
import com.vk.superapp.api.core.SuperappApiCore

/**
 * Keeps the VK Pay secure token a mini app stores through VKWebAppSecureTokenSet, so that
 * VKWebAppSecureTokenGet can hand it back after the biometric check. Null removes it.
 */
object VkPayTokenStorage {

    private const val PREFS_NAME = "vk_pay_token_storage"
    private const val KEY_AUTH_TOKEN = "auth_token"

    private fun prefs(): SharedPreferences =
        SuperappApiCore.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getAuthToken(): String? = prefs().getString(KEY_AUTH_TOKEN, null)

    fun saveAuthToken(token: String?) {
        val editor = prefs().edit()
        if (token == null) editor.remove(KEY_AUTH_TOKEN) else editor.putString(KEY_AUTH_TOKEN, token)
        editor.apply()
    }
}

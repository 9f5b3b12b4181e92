/*
 * Stores and reads auth values as Intent extras under fixed string keys: an auth result, an auth
 * payload, a deactivation access token and an open-login-pass flag. Each put method hands back the
 * Intent it was given, so calls can chain. Extract methods return null or false when the Intent or
 * Bundle is null.
 */
package com.vk.auth

import android.content.Intent
import android.os.Bundle
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.superapp.api.dto.auth.AuthPayload

public object AuthIntentHelper {
    public fun putAuthResult(intent: Intent, authResult: AuthResult?): Intent =
            intent.putExtra("authResult", authResult)

    public fun extractAuthResult(intent: Intent?): AuthResult? =
            intent?.getParcelableExtra("authResult") as AuthResult?

    public fun putAuthPayload(intent: Intent, authPayload: AuthPayload?): Intent =
            intent.putExtra("authPayload", authPayload)

    public fun extractAuthPayload(intent: Intent?): AuthPayload? = intent?.getParcelableExtra("authPayload") as AuthPayload?

    public fun createDeactivatedInfo(accessToken: String?): Intent = Intent().putExtra("accessToken", accessToken)

    /**
     * A null bundle or a missing "accessToken" string gives null, not router info.
     */
    public fun extractDeactivatedInfo(data: Bundle?): VkPassportRouterInfo? = data?.getString("accessToken")?.let {
        VkPassportRouterInfo(it, null, VkAuthMetaInfo.EMPTY)
    }

    /**
     * Writes the flag into a new, empty Intent.
     */
    public fun putOpenLoginPass(openLoginPass: Boolean): Intent =
            putOpenLoginPass(intent = Intent(), openLoginPass)

    public fun putOpenLoginPass(intent: Intent, openLoginPass: Boolean): Intent =
            intent.putExtra("openLoginPass", openLoginPass)

    /**
     * A null bundle or a missing key both read as false.
     */
    public fun extractOpenLoginPass(data: Bundle?): Boolean =
            data?.getBoolean("openLoginPass", false) ?: false
}

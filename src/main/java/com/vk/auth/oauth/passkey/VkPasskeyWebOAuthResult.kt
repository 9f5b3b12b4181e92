/*
 * Carries the outcome of a passkey web login between components as a Parcelable extra inside an
 * Intent, and turns it into an OAuthResult callback. toIntent writes the result under a fixed key
 * and unpackFromIntent reads it back from the same key. Each subtype then converts itself in
 * handleResult. Its Boolean return tells the caller whether the result counts as handled.
 */
package com.vk.auth.oauth.passkey

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.vk.auth.common.R
import com.vk.auth.oauth.OAuthResult
import com.vk.auth.oauth.OAuthResult.HandleRedirectAction.RedirectStatus
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.core.SuperappApiCore
import kotlinx.parcelize.Parcelize

sealed class VkPasskeyWebOAuthResult : Parcelable {

    /**
     * The key must match the one read in unpackFromIntent, or every unpacked result falls back to
     * Invalid.
     */
    fun toIntent(): Intent = Intent().putExtra("KEY_PASSKEY_OAUTH_RESULT", this)

    /**
     * Returns false for Invalid, and for a Redirect whose status is Cancel or AnotherAccount. Fail
     * and Success always return true.
     */
    abstract fun handleResult(onResult: (OAuthResult) -> Unit, context: Context): Boolean

    @Parcelize
    object Invalid : VkPasskeyWebOAuthResult() {

        /**
         * Never calls onResult, so the caller receives no OAuthResult for this case.
         */
        override fun handleResult(onResult: (OAuthResult) -> Unit, context: Context): Boolean = false
    }

    @Parcelize
    data class Redirect(
        val type: String,
        val login: String,
        val sid: String
    ) : VkPasskeyWebOAuthResult() {

        override fun handleResult(onResult: (OAuthResult) -> Unit, context: Context): Boolean {
            val status = RedirectStatus.fromString(type, login, sid)
            onResult(OAuthResult.HandleRedirectAction(status))
            // A Cancel status is still delivered through onResult before false is returned. The
            // caller therefore gets the action but treats the result as unhandled.
            return status != RedirectStatus.Cancel && status != RedirectStatus.AnotherAccount
        }
    }

    @Parcelize
    data class Fail(
        val error: String
    ) : VkPasskeyWebOAuthResult() {

        override fun handleResult(onResult: (OAuthResult) -> Unit, context: Context): Boolean {
            // The message comes from a common string resource, not from the error field.
            onResult(OAuthResult.Error(context.getString(R.string.vk_common_error)))
            return true
        }
    }

    @Parcelize
    data class Success(
        val token: String,
        val uuid: String,
        val expireTime: Long,
        val userId: UserId,
        val firstName: String,
        val lastName: String,
        val avatar: String?,
        val phone: String?,
        val oauth: OAuth?
    ) : VkPasskeyWebOAuthResult() {

        @Parcelize
        data class OAuth(
            val code: String,
            val state: String,
            val codeVerifier: String
        ) : Parcelable

        override fun handleResult(onResult: (OAuthResult) -> Unit, context: Context): Boolean {
            onResult(
                if (oauth != null) {
                    OAuthResult.SuccessAuthCode(
                        oauth.code,
                        oauth.codeVerifier,
                        SuperappApiCore.apiAppId.toString(),
                        PasskeyWebAuthManager.passkeyRedirectUrl
                    )
                } else {
                    // The avatar fills three consecutive SilentAuthInfo arguments, and the last
                    // argument is null.
                    OAuthResult.SuccessSilentInfo(
                        SilentAuthInfo(
                            userId,
                            uuid,
                            token,
                            expireTime,
                            firstName,
                            avatar,
                            avatar,
                            avatar,
                            lastName,
                            phone,
                            null
                        )
                    )
                }
            )

            return true
        }
    }

    companion object {

        // Falls back to Invalid when the intent carries no result
        fun unpackFromIntent(intent: Intent): VkPasskeyWebOAuthResult {
            // API 33 and above use the class-typed getParcelableExtra. Older versions fall back to
            // the deprecated untyped overload.
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("KEY_PASSKEY_OAUTH_RESULT", VkPasskeyWebOAuthResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<VkPasskeyWebOAuthResult>("KEY_PASSKEY_OAUTH_RESULT")
            }
            return result ?: Invalid
        }
    }
}

package com.vk.auth.api.models

import android.os.Bundle
import android.os.Parcelable
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.AuthPayload
import com.vk.superapp.api.dto.auth.AuthTarget
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import kotlinx.parcelize.Parcelize

/**
 * The tokens a finished sign-in gives: the API access token with its secret and owner, the web
 * view tokens and what the flow adds (trusted hash, extra data).
 */
@Parcelize
data class AuthResult(
    val accessToken: String,
    val secret: String?,
    val userId: UserId,
    val isCompleted: Boolean = true,
    val expiresInSec: Int = 0,
    val trustedHash: String? = null,
    val webviewAccessToken: String? = null,
    val webviewRefreshToken: String? = null,
    val webviewExpired: Int = 0,
    val webviewRefreshTokenExpired: Int = 0,
    val createdMs: Long = System.currentTimeMillis(),
    val metadata: Bundle? = null,
    val authCredentials: VkAuthCredentials? = null,
    /** Where the host app asked to go after the sign-in. */
    val payload: AuthPayload? = null,
    /** What the sign-in aimed at; a restore login is told apart through it. */
    val target: AuthTarget = AuthTarget(),
) : Parcelable {
    val uid: UserId get() = userId

    val expiresIn: Int get() = expiresInSec
}

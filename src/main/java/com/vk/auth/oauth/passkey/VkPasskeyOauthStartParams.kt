/*
 * Bundles the values needed to launch the passkey web auth activity, and the uri becomes the
 * intent data.
 */
package com.vk.auth.oauth.passkey

import android.net.Uri

data class VkPasskeyOauthStartParams(
    val login: String,
    val sid: String,
    val uri: Uri,
    val uuid: String,
    val codeVerifier: String,
    val state: String
)

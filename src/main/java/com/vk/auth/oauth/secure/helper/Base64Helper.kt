/*
 * Encodes bytes as URL-safe Base64 with no padding and no line breaks, which is the form the PKCE
 * values take.
 */
package com.vk.auth.oauth.secure.helper

import android.util.Base64

fun ByteArray.toBase64Pkce(): String {
    return Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}

/*
 * Holds passkey data and a session id, with constants naming their JSON keys.
 */
package com.vk.superapp.api.dto.auth

data class PasskeyBeginResult(
    val passkeyData: String,
    val sid: String
) {
    companion object {
        const val PASSKEY_DATA_KEY = "passkey_data"
        const val SID_KEY = "sid"
    }
}

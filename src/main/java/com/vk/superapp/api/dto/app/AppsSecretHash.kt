package com.vk.superapp.api.dto.app

/**
 * The signed hash of a mini app's request (apps.getSecretHash): the signature and the timestamp
 * it was made with.
 */
data class AppsSecretHash(
    val sign: String,
    val ts: Long,
) {
    /** The request payload the hash was made for, as the server echoes it (null: none). */
    var payload: String? = null

    /** The signature for educational apps (null: none). */
    var eduSign: String? = null
}

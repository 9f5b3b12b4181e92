package com.vk.superapp.api.dto.app

/**
 * The signed hash of a mini app's request (apps.getSecretHash): the signature and the timestamp
 * it was made with.
 */
data class AppsSecretHash(
    val sign: String,
    val ts: Long,
)

/*
 * Computes SHA-256 hashes with one MessageDigest that is created on the first call and reused by
 * later calls.
 */
package com.vk.auth.oauth.secure.helper

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class Sha256Helper {
    private var digest: MessageDigest? = null

    @Throws(NoSuchAlgorithmException::class)
    fun hash(bytes: ByteArray): ByteArray {
        // Reset discards any leftover input, so each call hashes only the given bytes.
        return digest.let { it ?: MessageDigest.getInstance("SHA-256").also { newDigest -> digest = newDigest } }.let {
            it.reset()
            it.digest(bytes)
        }
    }
}

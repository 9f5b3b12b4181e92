// Stand-in for the maker's core crypto package: cipher text with the IV it was made with, and its
// string form as stored in a column or preference (Base64 of [IV length][IV][cipher text]).
package com.vk.core.preference.crypto

import android.util.Base64

class EncryptedData(
    val encrypted: ByteArray,
    val iv: ByteArray
) {
    /** Whether this holds cipher text at all; a plain stored value has no IV. */
    val hasIv: Boolean get() = iv.isNotEmpty()

    fun asString(): String {
        val out = ByteArray(1 + iv.size + encrypted.size)
        out[0] = iv.size.toByte()
        System.arraycopy(iv, 0, out, 1, iv.size)
        System.arraycopy(encrypted, 0, out, 1 + iv.size, encrypted.size)
        return Base64.encodeToString(out, Base64.NO_WRAP)
    }
}

/**
 * Reads the stored form written by [EncryptedData.asString]. A value that is not in that form
 * (a token stored unencrypted) comes back as its own bytes without an IV.
 */
fun String.toEncryptedData(): EncryptedData {
    val bytes = try {
        Base64.decode(this, Base64.NO_WRAP)
    } catch (e: IllegalArgumentException) {
        null
    }
    if (bytes != null && bytes.isNotEmpty()) {
        val ivSize = bytes[0].toInt() and 0xFF
        if (ivSize in MIN_IV..MAX_IV && bytes.size > 1 + ivSize) {
            return EncryptedData(
                encrypted = bytes.copyOfRange(1 + ivSize, bytes.size),
                iv = bytes.copyOfRange(1, 1 + ivSize)
            )
        }
    }
    return EncryptedData(toByteArray(), ByteArray(0))
}

private const val MIN_IV = 12
private const val MAX_IV = 16

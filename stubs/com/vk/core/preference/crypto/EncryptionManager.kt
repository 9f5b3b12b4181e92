// Stand-in for the maker's core crypto package (absent from the project): the encryption manager
// session storages decrypt their stored tokens with, one key per alias.
package com.vk.core.preference.crypto

interface EncryptionManager {

    /**
     * Blocks the calling thread until the keys are ready or [timeoutMs] has passed; true when
     * ready.
     */
    fun waitForInitialize(timeoutMs: Long): Boolean

    /**
     * Decrypts [data] with the key kept under [alias]. Null when there is no key for the alias or
     * the data was never encrypted (no IV), so the caller keeps the stored value.
     */
    @Throws(EncryptionException::class)
    fun decrypt(alias: String, data: EncryptedData): ByteArray?
}

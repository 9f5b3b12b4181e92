// Stand-in for the maker's core crypto package: an AES-GCM encryption manager. Keys are loaded from
// [keyStorage] by alias; init (on [executor]) checks that the cipher is available. There is no device
// master key here, so onMasterKeyCreatedListener is never called.
package com.vk.core.preference.crypto

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesEncryptionManager(
    context: Context,
    executor: Executor,
    private val onErrorInitListener: (Exception) -> Unit,
    private val keyStorage: KeyStorage,
    @Suppress("unused") private val onMasterKeyCreatedListener: () -> Unit,
) : EncryptionManager {

    private val keys = ConcurrentHashMap<String, SecretKeySpec>()
    private val initLatch = CountDownLatch(1)

    init {
        executor.execute {
            try {
                Cipher.getInstance(TRANSFORMATION)
            } catch (e: Exception) {
                onErrorInitListener(e)
            } finally {
                initLatch.countDown()
            }
        }
    }

    override fun waitForInitialize(timeoutMs: Long): Boolean =
        initLatch.await(timeoutMs, TimeUnit.MILLISECONDS)

    override fun decrypt(alias: String, data: EncryptedData): ByteArray? {
        if (!data.hasIv) return null
        val key = keys[alias] ?: keyStorage.getKey(alias)?.let { SecretKeySpec(it, "AES") }?.also { keys[alias] = it }
            ?: return null
        return try {
            Cipher.getInstance(TRANSFORMATION).run {
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data.iv))
                doFinal(data.encrypted)
            }
        } catch (e: Exception) {
            throw EncryptionException("decrypt failed for $alias", e)
        }
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_BITS = 128
    }
}

/*
 * Wraps an AccountManagerRepository so that access and exchange tokens are AES-GCM encrypted and
 * Base64-encoded before they reach the delegate, and decrypted when read back. Every other member
 * goes straight to the delegate through interface delegation. Each of the four overrides catches
 * any Exception, logs it and returns null or an empty list, so a key or decryption failure looks
 * like missing data to callers.
 */
package com.vk.auth.accountmanager.encryption

import android.accounts.Account
import android.util.Base64
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.core.utils.WebLogger
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class AccountManagerEncryptionDecorator constructor(
    private val delegate: AccountManagerRepository
) : AccountManagerRepository by delegate {

    /**
     * Computed on the first encrypt or decrypt call. A null digest throws here, inside that call,
     * and the calling override's handler catches it. Only the first 16 digest bytes are kept,
     * which gives a 128-bit AES key.
     */
    private val lazyKey: Lazy<ByteArray> = lazy {
        val digest = SilentAuthInfoUtils.calculateDigest(contextProvider())
        if (digest != null) {
            digest.take(16/*128 bit*/).toByteArray()
        } else {
            throw IllegalStateException("Secret Key for account manager cannot be created")
        }
    }

    /**
     * Reverses encrypt: Base64 text becomes bytes, which are then decrypted with the same key and
     * IV. A GCM tag mismatch throws, for example for a token stored under a different key.
     */
    private fun decrypt(encoded: String): String {
        val encrypted = Base64.decode(encoded, Base64.DEFAULT)
        val decoder = Cipher.getInstance(TRANSFORMATION)
        decoder.init(Cipher.DECRYPT_MODE, SecretKeySpec(lazyKey.value, "AES"), GCMParameterSpec(128, fixedIv))
        return decoder.doFinal(encrypted).toString(Charsets.UTF_8)
    }

    private fun encrypt(decoded: String): String {
        val encoder = Cipher.getInstance(TRANSFORMATION)
        encoder.init(Cipher.ENCRYPT_MODE, SecretKeySpec(lazyKey.value, "AES"), GCMParameterSpec(128, fixedIv))
        // String.toByteArray() defaults to UTF-8, which matches the UTF-8 decoding in decrypt.
        val encrypted = encoder.doFinal(decoded.toByteArray())
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }

    /**
     * Adds account to account manager.
     * Returns null if error occurs.
     */
    override fun addAccountToAccountManager(data: AccountManagerData): Account? = try {
        delegate.addAccountToAccountManager(
            data.copy(
                accessToken = encrypt(data.accessToken),
                exchangeToken = encrypt(data.exchangeToken)
            )
        )
    } catch (t: Exception) {
        WebLogger.e(t)
        null
    }

    /*
     * Account data tokens update
     */
    override fun updateData(data: AccountManagerData): Account? = try {
        delegate.updateData(
            data.copy(
                accessToken = encrypt(data.accessToken),
                exchangeToken = encrypt(data.exchangeToken)
            )
        )
    } catch (t: Exception) {
        WebLogger.e(t)
        null
    }

    /**
     * Returns data from AccountManager
     *
     * @param userId - VKAccount identifier
     */
    override fun getAccountData(userId: UserId): AccountManagerData? = try {
        delegate.getAccountData(userId)?.run {
            copy(
                accessToken = decrypt(accessToken),
                exchangeToken = decrypt(exchangeToken)
            )
        }
    } catch (t: Exception) {
        WebLogger.e(t)
        null
    }

    /**
     * Returns all stored accounts on the device
     */
    override fun getAllAccounts(): List<AccountManagerData> = try {
        // If a single token fails to decrypt, the whole list is discarded. The exception escapes
        // map, and the catch returns emptyList().
        delegate.getAllAccounts().map {
            it.copy(
                accessToken = decrypt(it.accessToken),
                exchangeToken = decrypt(it.exchangeToken)
            )
        }
    } catch (t: Exception) {
        WebLogger.e(t)
        emptyList()
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private val fixedIv = "ecosystem.iv".toByteArray()
    }
}

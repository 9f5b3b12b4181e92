/*
 * Turns strings into Base64 DES cipher text and back, with the secret key fetched by a fixed alias
 * from a KeyStoreInterface. When the current key store cannot supply a key, encrypt swaps it for
 * KeyStore.LEGACY. The swap sticks for all later calls on the same instance, so getKeyStore
 * reports the store actually used. Cipher failures are logged and returned as null rather than
 * thrown.
 */
package ru.pelraro.pin

import android.content.Context
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Base64Coder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * keyStore is a var because encrypt may replace it with KeyStore.LEGACY.
 */
class DataEncrypt(
    private val mContext: Context,
    private val mAlias: String,
    private var keyStore: KeyStoreInterface
) {

    fun getKeyStore(): KeyStoreInterface {
        return keyStore
    }

    fun decrypt(message: String?): String? {
        // With no key, null is returned before any cipher work.
        val secretKey = keyStore.getSecretKey(mAlias, mContext) ?: return null
        try {
            var cipher: Cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)

            val plainText = cipher.doFinal(Base64Coder.decode(message))
            // The bytes become text with the platform default charset, the same one toByteArray
            // uses in encrypt.
            return String(plainText)
        } catch (ex: IllegalBlockSizeException) {
            log.e("decrypt error ", ex)
        } catch (ex: InvalidKeyException) {
            log.e("decrypt error ", ex)
        } catch (ex: BadPaddingException) {
            log.e("decrypt error ", ex)
        } catch (ex: NoSuchAlgorithmException) {
            log.e("decrypt error ", ex)
        } catch (ex: NoSuchPaddingException) {
            log.e("decrypt error ", ex)
        } catch (ex: IllegalArgumentException) {
            log.e("decrypt error ", ex)
        }
        return null
    }

    fun encrypt(message: String): String? {
        // Falls back to the legacy key store if the current one can't provide a key.
        val secretKey = try {
            // A key store with no key (no hardware key store) falls back as one that throws.
            keyStore.getSecretKey(mAlias, mContext) ?: throw IllegalStateException("no key")
        } catch (e: IllegalStateException) {
            // The replaced store is also used by every later decrypt on this instance. If the
            // legacy store itself throws, the exception leaves encrypt.
            keyStore = KeyStore.LEGACY
            keyStore.getSecretKey(mAlias, mContext)
        } catch (e: IllegalArgumentException) {
            keyStore = KeyStore.LEGACY
            keyStore.getSecretKey(mAlias, mContext)
        } catch (e: NullPointerException) {
            keyStore = KeyStore.LEGACY
            keyStore.getSecretKey(mAlias, mContext)
        } ?: return null
        try {
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            return String(Base64Coder.encode(cipher.doFinal(message.toByteArray())))
        } catch (ex: NoSuchAlgorithmException) {
            log.e("encrypt error ", ex)
        } catch (ex: NoSuchPaddingException) {
            log.e("encrypt error ", ex)
        } catch (ex: IllegalBlockSizeException) {
            log.e("encrypt error ", ex)
        } catch (ex: BadPaddingException) {
            log.e("encrypt error ", ex)
        } catch (ex: InvalidKeyException) {
            log.e("encrypt error ", ex)
        }
        return null
    }


    companion object {
        /**
         * An empty or null strategy gives KeyStore.PIN. A saved name such as "LEGACY" goes through
         * KeyStore.valueOf, which maps it back to the store it names.
         */
        fun createKeyStore(encryptStrategy: String?): KeyStoreInterface {
            return if (!encryptStrategy.isNullOrEmpty()) {
                KeyStore.valueOf(encryptStrategy)
            } else {
                KeyStore.PIN
            }
        }

        private val log = Log.getLog("DataEncrypt")
    }

}

/*
 * Supplies the secret key for an alias and removes the key for an alias.
 */
package ru.pelraro.pin

import android.content.Context
import javax.crypto.SecretKey

interface KeyStoreInterface {
    fun getSecretKey(alias: String?, context: Context?): SecretKey?
    fun remove(alias: String?)

    companion object
}

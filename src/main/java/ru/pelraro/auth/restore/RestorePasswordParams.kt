/*
 * Writes the restore-password URL and login into a Bundle and reads them back under fixed private
 * keys, so the writer and the reader share the key names. Either getter returns null when its key
 * is absent.
 */
package ru.pelraro.auth.restore

import android.net.Uri
import android.os.Bundle
import ru.pelraro.android_utils.SdkUtils

object RestorePasswordParams {

    private const val RESTORE_PASSWORD_URL_PARAM_KEY = "RESTORE_PASSWORD_URL_PARAM_KEY"
    private const val RESTORE_PASSWORD_LOGIN_PARAM_KEY = "RESTORE_PASSWORD_LOGIN_PARAM_KEY"

    @Suppress("DEPRECATION")
    fun getRestoreUrl(bundle: Bundle): Uri? {
        // The typed getParcelable overload exists only from API 33, so older releases fall back to
        // the deprecated untyped call.
        return if (SdkUtils.isAtLeastApi33()) {
            bundle.getParcelable(RESTORE_PASSWORD_URL_PARAM_KEY, Uri::class.java)
        } else {
            bundle.getParcelable(RESTORE_PASSWORD_URL_PARAM_KEY)
        }
    }

    fun getRestoreLogin(bundle: Bundle): String? = bundle.getString(RESTORE_PASSWORD_LOGIN_PARAM_KEY)

    fun putRestoreUrl(restoreUri: Uri, bundle: Bundle) {
        bundle.putParcelable(RESTORE_PASSWORD_URL_PARAM_KEY, restoreUri)
    }

    fun putRestoreLogin(restoreLogin: String, bundle: Bundle) {
        bundle.putString(RESTORE_PASSWORD_LOGIN_PARAM_KEY, restoreLogin)
    }
}

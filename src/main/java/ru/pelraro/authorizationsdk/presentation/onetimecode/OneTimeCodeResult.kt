/*
 * Models the outcomes of the one-time-code flow as a parcelable sealed type and carries them
 * through an Android Bundle under one fixed key. toBundle writes a result and fromBundle reads it
 * back, so they work as a pair on the same key.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

sealed class OneTimeCodeResult : Parcelable {

    @Parcelize
    class Success(
        val email: String,
        val params: Map<String, String>,
        val cookie: Map<String, String>
    ) : OneTimeCodeResult()

    @Parcelize
    object OnClose : OneTimeCodeResult()

    @Parcelize
    class Error(val error: String) : OneTimeCodeResult()

    @Parcelize
    data class SwitchToPassword(val email: String) : OneTimeCodeResult()

    companion object {

        private const val SERIALIZE_KEY = "OneTimeCodeResult_SerializeKey"

        fun toBundle(res: OneTimeCodeResult, bundle: Bundle? = null): Bundle {
            // A bundle passed in keeps its other entries and gains the result; with null, a new
            // empty bundle is made.
            val result = bundle ?: bundleOf()
            result.putParcelable(SERIALIZE_KEY, res)
            return result
        }

        fun fromBundle(res: Bundle?): OneTimeCodeResult? {
            return res?.let {
                // On API 33 and above the typed getParcelable is used, otherwise the deprecated
                // untyped form; a null bundle gives null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(SERIALIZE_KEY, OneTimeCodeResult::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable(SERIALIZE_KEY)
                }
            }
        }
    }


}

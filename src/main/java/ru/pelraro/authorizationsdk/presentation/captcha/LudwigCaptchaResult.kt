/*
 * Represents a captcha outcome (a token, a back click or an error message) as a Parcelable that
 * toBundle stores and fromBundle reads under one private key.
 */
package ru.pelraro.authorizationsdk.presentation.captcha

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

sealed class LudwigCaptchaResult: Parcelable {
    @Parcelize
    class CaptchaDone(private val ludwigToken: String): LudwigCaptchaResult()
    @Parcelize
    class BackClick: LudwigCaptchaResult()
    @Parcelize
    class Error(val error: String): LudwigCaptchaResult()

    companion object {
        fun toBundle(res: LudwigCaptchaResult, bundle: Bundle? = null): Bundle {
            // Writes into the caller's bundle when one is given, otherwise into a new one, and
            // returns it.
            val result = bundle ?: bundleOf()
            result.putParcelable(Serialize_CAPTCHA_KEY, res)
            return result
        }

        fun fromBundle(bundle: Bundle?): LudwigCaptchaResult? {
            bundle ?: return null
            // API 33 and above use the class-typed getParcelable, older versions the untyped
            // overload; a missing key yields null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(Serialize_CAPTCHA_KEY ,LudwigCaptchaResult::class.java)
            } else bundle.getParcelable(Serialize_CAPTCHA_KEY)
        }
        private const val Serialize_CAPTCHA_KEY = "CaptchaResult_SerializeKey"
    }
}

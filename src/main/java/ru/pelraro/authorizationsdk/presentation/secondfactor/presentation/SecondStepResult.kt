/*
 * Outcome of the second-factor step as a Parcelable sealed class with four cases: success with
 * login data, query parameters and an optional cookie; an error message; a switch to password
 * carrying an email; or a back click. The companion writes a result into a Bundle under one fixed
 * key and reads it back, giving null for a null bundle.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

@Suppress("UNUSED")
sealed class SecondStepResult : Parcelable {

    @Parcelize
    class Success(
        val login: String,
        val queryParams: HashMap<String, String>,
        val tsaCookie: String?,
        val xmailLogin: String?,
        val xmailMigrationFrom: String?,
    ) : SecondStepResult()

    @Parcelize
    class Error(
        val error: String,
    ) : SecondStepResult()

    @Parcelize
    class SwitchToPassword(
        val email: String,
    ) : SecondStepResult()

    @Parcelize
    class BackClick(
        val isXmailMigrationFlow: Boolean,
    ) : SecondStepResult()

    companion object {
        internal fun toBundle(res: SecondStepResult, bundle: Bundle? = null): Bundle =
            (bundle ?: bundleOf()).also { it.putParcelable(SERIALIZE_KEY, res) }

        internal fun fromBundle(res: Bundle?): SecondStepResult? =
            res?.let {
                // API 33 and later use the typed getParcelable, and older versions fall back to
                // the deprecated untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    res.getParcelable(SERIALIZE_KEY, SecondStepResult::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    res.getParcelable(SERIALIZE_KEY)
                }
            }

        private const val SERIALIZE_KEY = "SecondStepResult_SerializeKey"
    }
}

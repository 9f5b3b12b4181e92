/*
 * A sealed, Parcelable result returned from the authorization activity. It has six cases: one for
 * each AuthMode flow, each wrapping that flow's own result type, plus Error.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.pelraro.authorizationsdk.presentation.captcha.LudwigCaptchaResult
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccountMigrationResult
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeResult
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeResult
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepResult

/**
 * Because the class is sealed, an exhaustive when over results must handle every case, Error
 * included.
 */
sealed class AuthResult : Parcelable {

    @Parcelize
    class SecondStep(val result: SecondStepResult) : AuthResult()

    @Parcelize
    class Ludwig(val result: LudwigCaptchaResult) : AuthResult()

    @Parcelize
    class Error(private val error: String) : AuthResult()

    @Parcelize
    class ExternalAccountMigration(val result: ExternalAccountMigrationResult) : AuthResult()

    @Parcelize
    class GoogleNative(val result: GoogleNativeResult) : AuthResult()

    @Parcelize
    class OneTimeCode(val result: OneTimeCodeResult) : AuthResult()
}

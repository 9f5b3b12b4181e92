/*
 * Defines the parcelable steps of the authorization flow, each a Screen<R> with one nullable slot
 * for the result that step produces. A screen's own arguments come in through its constructor. A
 * result arrives later through publishResult, as MainResultMapper does after parsing a returned
 * bundle, and is read back with getResult. Start, FinalAuthorized and FinalToRegisteration keep
 * the slot in a body property, while the others keep it as a constructor parameter.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity.screens

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.pelraro.authorizationsdk.domain.model.Oauth2Params
import ru.pelraro.authorizationsdk.presentation.captcha.LudwigCaptchaResult
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccountMigrationResult
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeResult
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeResult
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepResult

sealed class Screen<R> : Parcelable {
    abstract fun setResult(result: R?)

    abstract fun getResult(): R?

    fun publishResult(result: R?) {
        // Forwards to the subclass setter, which overwrites any earlier result; passing null
        // clears the slot.
        setResult(result)
    }

    @Parcelize
    object Start : Screen<Unit>() {

        /**
         * Start is a singleton object, so every reference to Start shares this slot. As a body
         * property, the slot is not written to the parcel.
         */
        private var result: Unit? = null

        override fun setResult(result: Unit?) {
            this.result = result
        }

        override fun getResult() = result
    }

    @Parcelize
    class Captcha(
        val ludwigToken: String,
        val isDomStorageEnabled: Boolean = false,
        val isTextZoomDisabled: Boolean = false,

        private var result: LudwigCaptchaResult? = null,
    ) : Screen<LudwigCaptchaResult>() {

        override fun setResult(result: LudwigCaptchaResult?) {
            this.result = result
        }

        override fun getResult(): LudwigCaptchaResult? = result
    }

    @Parcelize
    class OneTimeCode(
        val email: String,
        val url: String,
        val from: String,

        private var result: OneTimeCodeResult? = null
    ) : Screen<OneTimeCodeResult>() {
        override fun setResult(result: OneTimeCodeResult?) {
            this.result = result
        }

        override fun getResult() = result
    }

    @Parcelize
    class SecondStep(
        val login: String,
        val url: String,
        val secondStepCookieHeader: String?,
        val isXmailMigration: Boolean,
        val paramXmailFrom: String?,

        private var result: SecondStepResult? = null
    ) : Screen<SecondStepResult>() {
        override fun setResult(result: SecondStepResult?) {
            this.result = result
        }

        override fun getResult() = result
    }

    @Parcelize
    class ExternalAccMigration(
        val mode: String,
        val email: String,
        val isNeedChangeStatusBarColor: Boolean,
        val isNeedChangeInsets: Boolean,

        private var result: ExternalAccountMigrationResult? = null
    ) : Screen<ExternalAccountMigrationResult>() {
        override fun setResult(result: ExternalAccountMigrationResult?) {
            this.result = result
        }

        override fun getResult() = result
    }

    @Parcelize
    class GoogleNative(
        val params: Oauth2Params,

        private var result: GoogleNativeResult? = null
    ) : Screen<GoogleNativeResult>() {
        override fun setResult(result: GoogleNativeResult?) {
            this.result = result
        }

        override fun getResult() = result
    }

    @Parcelize
    class FinalAuthorized(
        private val access: String,
        private val refresh: String,
    ) : Screen<Any>() {

        /**
         * This body property is not parcelized, so the result is lost when the screen is recreated
         * from a parcel; FinalToRegisteration behaves the same way.
         */
        private var result: Any? = null

        override fun setResult(result: Any?) {
            this.result = result
        }

        override fun getResult() = result
    }

    @Parcelize
    class FinalToRegisteration : Screen<Any>() {

        private var result: Any? = null

        override fun setResult(result: Any?) {
            this.result = result
        }

        override fun getResult() = result
    }
}

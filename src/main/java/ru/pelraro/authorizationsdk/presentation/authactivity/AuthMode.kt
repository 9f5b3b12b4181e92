/*
 * A sealed, Parcelable set of launch modes for the authorization activity, where each subclass
 * carries the inputs its own flow needs. @Parcelize generates the parcel code for every
 * primary-constructor property, so a mode can travel inside an Intent.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.pelraro.authorizationsdk.domain.model.Oauth2Params

sealed class AuthMode : Parcelable {

    @Parcelize
    class SecondStep(
        val login: String,
        val url: String,
        val secondStepCookieHeader: String?,
        val isXmailMigration: Boolean,
        val paramXmailFrom: String?
    ) : AuthMode()

    @Parcelize
    class Ludwig(
        val token: String,
        val isDomStorageEnabled: Boolean,
        val isTextZoomDisabled: Boolean,
    ) : AuthMode()

    @Parcelize
    class ExternalAccMigrationPopup(
        val mode: String,
        val email: String,
        val isNeedChangeStatusBarColor: Boolean,
        val isNeedChangeInsets: Boolean
    ) : AuthMode()


    @Parcelize
    class GoogleNative(
        val oauth2Params: Oauth2Params
    ) : AuthMode()


    @Parcelize
    class OneTimeCode(val email: String, val url: String, val from: String) : AuthMode()

}

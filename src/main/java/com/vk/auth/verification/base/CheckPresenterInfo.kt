package com.vk.auth.verification.base

import android.os.Parcelable
import com.vk.auth.screendata.VerificationScreenData
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** Which flow a code check screen serves, with what that flow gives it. */
sealed class CheckPresenterInfo : Parcelable {

    /** Sign-in by phone code. */
    @Parcelize
    class Auth : CheckPresenterInfo()

    /** Sign-up: confirming the new user's phone. */
    @Parcelize
    class SignUp : CheckPresenterInfo()

    /** Sign-in without a password, confirmed by a code. */
    @Parcelize
    data class PasswordLessAuth(val verificationData: @RawValue VerificationScreenData) : CheckPresenterInfo()

    /** Sign-in with the method the user chose in the method selector. */
    @Parcelize
    data class MethodSelectorAuth(val verificationData: @RawValue VerificationScreenData) : CheckPresenterInfo()

    /** Confirming the phone of a signed-in user (phone validation or access check). */
    @Parcelize
    data class Validation(val phone: String, val isAuth: Boolean, val satToken: String?) : CheckPresenterInfo()
}

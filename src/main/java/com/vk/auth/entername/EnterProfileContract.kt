/*
 * Defines the contract between the profile-entry screen and its presenter. The view streams
 * first-name, last-name and birthday edits as observables. The presenter answers by locking fields
 * or the continue button, revealing fields, filling in profile data and confirming a verified
 * birthday. All errors reach the view through the single showError method, either as a fixed
 * birthday message resource or as free text from the server.
 */
package com.vk.auth.entername

import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.common.R
import com.vk.superapp.core.api.models.VkGender
import com.vk.superapp.multiaccount.api.SimpleDate
import io.reactivex.rxjava3.core.Observable

interface EnterProfileContract {

    interface View : AuthView {
        fun firstNameChangeEvents(): Observable<String>
        fun lastNameChangeEvents(): Observable<String>
        fun birthdayChangeEvents(): Observable<SimpleDate>
        fun lockFields(fields: Set<FieldTypes>)
        fun lockContinueButton(lock: Boolean)
        fun setFieldVisible(fields: FieldTypes)
        fun onBirthdayVerified(date: SimpleDate)
        fun setProfileData(profileData: ProfileData)
        fun showError(errorType: ErrorType)
    }

    /**
     * Marker type, so that both the birthday error enum and the server text can be passed to
     * showError.
     */
    interface ErrorType

    enum class BirthdayErrorType(@StringRes val textId: Int) : ErrorType {
        INCORRECT_DATE(R.string.vk_auth_sign_up_enter_birthday_incorrect),
        TOO_YOUNG(R.string.vk_auth_sign_up_enter_birthday_too_young),
        TOO_OLD(R.string.vk_auth_sign_up_enter_birthday_too_old)
    }

    data class ServerErrorType(val text: String) : ErrorType

    interface Presenter : AuthPresenter<View> {
        fun onAvatarClick(fragment: Fragment)
        fun onGenderSelected(clickedGender: VkGender)
        fun onContinueClick()
    }

    data class ProfileData(
        val firstName: String,
        val lastName: String,
        val birthday: SimpleDate,
        val gender: VkGender,
        val avatarUri: Uri?
    ) {
        companion object {
            /**
             * Empty placeholder profile with blank names, the stub date, undefined gender and no
             * avatar.
             */
            val STUB: ProfileData = ProfileData(
                firstName = "",
                lastName = "",
                birthday = SimpleDate.STUB,
                gender = VkGender.UNDEFINED,
                avatarUri = null
            )
        }
    }

    /**
     * Fields that lockFields and setFieldVisible refer to.
     */
    enum class FieldTypes {
        FIRST_NAME,
        LAST_NAME,
        GENDER,
        BIRTHDAY,
    }
}

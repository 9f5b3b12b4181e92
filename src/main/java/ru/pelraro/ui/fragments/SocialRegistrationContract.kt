/*
 * Declares the view and presenter sides of social-network registration. The view shows progress
 * and errors, receives social auth results and tokens, opens the signup form with known fields and
 * hosts fragments. The presenter follows the host's create, start, stop and destroy lifecycle.
 */
package ru.pelraro.ui.fragments

import androidx.fragment.app.Fragment
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.registration.ui.AccountData

interface SocialRegistrationContract {

    interface View {
        fun showProgress()

        fun hideProgress()

        fun showError()

        fun onBackPressed()

        fun onAnotherWayToLogin()

        fun onSocialAuthResult(eAccount: Account?, authorizeResult: AuthorizeResult)

        fun onTokenReceived(token: String)

        fun showSocialSignup(
            knownFields: SocialAuthKnownFields,
            regFrom: Presenter.RegFrom,
            token: String,
            type: CredentialsExchanger.SocialBindType
        )


        val accountData: AccountData

        fun fillKnownFields(fieldValues: SocialAuthKnownFields.KnownFieldValues)

        fun showFragment(fragment:  androidx.fragment.app.Fragment, isReplace : Boolean = false)

        fun hideFields(hideFields: ArrayList<*>)
    }

    interface Presenter {

        /**
         * Passed to showSocialSignup as regFrom to mark how signup was reached.
         */
        enum class RegFrom {
            DEFAULT,
            NEXT_BTN
        }

        fun onCreate()

        fun onStart()

        fun onStop()

        fun onDestroy()
    }
}

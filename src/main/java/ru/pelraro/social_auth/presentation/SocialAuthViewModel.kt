/*
 * Connects the UI to SocialAuthDelegate for VK-based sign-in. The view model builds one delegate
 * from its own viewModelScope, eventFlow and progressBarFlow, so the delegate and whoever collects
 * getEventFlow share the same SocialAuthEvent stream. Each public method forwards to the delegate.
 * startVkAuth also passes the email saved by setEmail, so setEmail must come first for the email
 * to be included. onCleared tells the delegate to clear its callbacks when the model is destroyed.
 */
package ru.pelraro.social_auth.presentation

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.jvm.functions.Function1
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.social.auth.presentation.AutoLoginProvider
import ru.pelraro.social_auth.domain.SocialAuthDelegate
import ru.pelraro.util.log.Log

class SocialAuthViewModel : ViewModel() {

    /**
     * Closed set of messages carried by eventFlow, so a host can handle them with an exhaustive
     * when; the object subtypes carry no data and each is a single shared instance.
     */
    sealed class SocialAuthEvent {

        enum class ErrorType(name: String) {
            VK_AUTH("VkAuthError"),
            MAIL_OAUTH_FAIL("MailOAuthResponseFail"),
            VK_TOKEN_IS_NULL("VkTokenIsNull"),
            CANT_FIND_ANY_ACCOUNT("ErrorCantFindAnyAccount"),
            UNKNOWN("Unknown")
        }

        /**
         * Every parameter has a default, so Error() on its own reports code -1, a null message and
         * ErrorType.UNKNOWN.
         */
        class Error(
            private val errorCode: Int = -1,
            private val errorMsg: String? = null,
            private val errorType: ErrorType = ErrorType.UNKNOWN
        ) : SocialAuthEvent() {

            fun getErrorCode(): Int = errorCode
            fun getErrorMsg(): String? = errorMsg
        }

        object GetAuthorizedEmailsAndStartVkAuth : SocialAuthEvent()

        class AuthResult(val result: ru.pelraro.social_auth.domain.AuthResult) :
            SocialAuthEvent()

        class OpenFragment(private val fragment: Fragment) : SocialAuthEvent() {
            fun getFragment() = fragment
        }

        class ShowFragment(
            private val fragment: DialogFragment,
            private val tag: String? = null
        ) : SocialAuthEvent() {

            fun getDialogFragment() = fragment
            fun getTag() = tag
        }

        class ShowFragmentSingleTop(
            private val fragment: Fragment,
            private val tag: String?
        ) : SocialAuthEvent() {

            fun getFragment() = fragment
            fun getTag() = tag
        }

        /**
         * getToken is declared above token, but the property is assigned during construction, so a
         * call on any built instance returns stringToken.
         */
        class OnStartEmailAuthBySocial(stringToken: String) : SocialAuthEvent() {
            fun getToken() = token
            private val token = stringToken
        }

        object StartSecondStep : SocialAuthEvent()

        object OnSkipRegistrationWithVkc : SocialAuthEvent()

        object StartRegistration : SocialAuthEvent()

        object PopBackStackIfAllowed : SocialAuthEvent()

        object HideKeyboard : SocialAuthEvent()

        object OpenVkidBottomSheet : SocialAuthEvent()

        object CleanSocialHolder : SocialAuthEvent()
    }

    /**
     * The same instance is handed to the delegate and returned from getEventFlow, so the host
     * observes exactly the flow the delegate was given.
     */
    private val eventFlow: MutableEventFlow<SocialAuthEvent> = MutableEventFlow()
    private val resultFlow: MutableEventFlow<ru.pelraro.social_auth.domain.AuthResult> = MutableEventFlow()
    private val progressBarFlow: MutableEventFlow<Boolean> = MutableEventFlow()

    /**
     * Declared after eventFlow and progressBarFlow because property initializers run in order; placed
     * earlier, the delegate would receive null flows.
     */
    private val delegate =
        SocialAuthDelegate(viewModelScope, eventFlow, progressBarFlow)

    /** Email passed on to the VK auth, set via [setEmail] */
    private var email: String? = null

    fun getEventFlow(): MutableEventFlow<SocialAuthEvent> = eventFlow
    fun getResultFlow(): MutableEventFlow<ru.pelraro.social_auth.domain.AuthResult> = resultFlow

    fun setEmail(email: String) {
        this.email = email
    }

    /**
     * The cast is unchecked and only the Function1 type is verified, so a callback written for a
     * parameter other than AutoLoginProvider.Result fails with ClassCastException only when it is
     * invoked.
     */
    fun startSocialAuth(activity: Activity, onResult: Function1<*, *>) {
        @Suppress("UNCHECKED_CAST")
        delegate.startVkAutoLogin(activity, onResult as (AutoLoginProvider.Result) -> Unit)
    }

    fun configureAuth(isVkidAuthWithoutPassword: Boolean, secondStepAvailable: Boolean) {
        delegate.startVkConnectAuth(isVkidAuthWithoutPassword, secondStepAvailable)
    }

    /**
     * Uses the current value of email, which is null unless setEmail ran earlier; the list is
     * logged and forwarded unchanged.
     */
    fun startVkAuth(authorizedEmails: ArrayList<String>) {
        log.d("start Vk Auth $authorizedEmails")
        delegate.startVkAuth(
            authorizedEmails,
            email
        )
    }

    /**
     * Runs when the owner is finished with this model; the delegate's callbacks are cleared before
     * super.onCleared.
     */
    override fun onCleared() {
        log.d("SocialAuthDelegate cleared")
        delegate.clearCallbacks()
        super.onCleared()
    }

    companion object {
        private val log = Log.getLog("SocialAuthViewModel")
    }
}

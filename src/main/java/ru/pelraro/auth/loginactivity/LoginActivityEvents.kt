/*
 * One-off view events for the login activity. Navigation requests sit at the top level. Outcome
 * events are nested by flow: second step, one-time code, Google native, Ludwig captcha and
 * password restore. Each flow group is an open subclass, so a receiver can match a whole flow with
 * one type check. Events without data are objects, except NeedEndActivity.
 */
package ru.pelraro.auth.loginactivity

import android.os.Bundle
import com.google.api.client.auth.oauth2.TokenResponse
import java.util.HashMap
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.webview.TokensHolder
import ru.pelraro.authorizationsdk.domain.model.Oauth2Params
import ru.pelraro.authorizesdk.util.mvi.navigation.ViewEvent

sealed class LoginActivityEvents : ViewEvent() {

    object StartRegistrationNewExternalAuth : LoginActivityEvents()

    object StartRegistration : LoginActivityEvents()

    object StartVKAnotherLogin : LoginActivityEvents()

    class StartLoginScreen(val service: EmailServiceResources.MailServiceResources) : LoginActivityEvents()

    class StartLoginScreenWithXmail(val email: String?) : LoginActivityEvents()

    object StartXmailMigrationFromLogin : LoginActivityEvents()

    object ShowActionBar : LoginActivityEvents()

    class StartGoogleAuthScreen(val bundle: Bundle) : LoginActivityEvents()

    class StartLoginOAuthWebView(val tokensHolder: TokensHolder?) : LoginActivityEvents()

    /**
     * These groups are open rather than sealed, so the compiler does not check a when over a
     * group's subclasses for exhaustiveness.
     */
    open class SecondStepEvents : LoginActivityEvents() {

        /**
         * queryParams is a raw HashMap<*, *>, so its key and value types are not checked; any
         * consumer has to cast them.
         */
        class Success(
            val login: String,
            val queryParams: HashMap<*, *>,
            val tsaCookie: String?,
            val xmailLogin: String?,
            val xmailMigrationFrom: String?,
            val oldBundle : Bundle?
        ) : SecondStepEvents()

        class Error(val error: String) : SecondStepEvents()

        /**
         * Because this is a class and not an object, each emission is a separate instance and
         * compares only by identity.
         */
        class NeedEndActivity() : SecondStepEvents()

        /**
         * Both the second-step flow and the one-time-code flow can hand over to password login
         * with the email.
         */
        class SwitchToPassword(val email: String) : SecondStepEvents()
    }

    open class OneTimeCodeEvents : LoginActivityEvents() {

        /**
         * Here the cookies come as a map under actCookie, unlike the single tsaCookie string in
         * SecondStepEvents.Success.
         */
        class Success(
            val email: String,
            val queryParams: HashMap<*, *>,
            val actCookie: HashMap<*,*>,
        ) : OneTimeCodeEvents()

        class Error(val error: String) : OneTimeCodeEvents()

        object OnClose : OneTimeCodeEvents()

        class SwitchToPassword(val email: String) : OneTimeCodeEvents()
    }

    open class GoogleNativeEvents : LoginActivityEvents() {

        class Success(
            val email: String,
            val tokenResponse: TokenResponse,
            val xmailMigrationFrom: String?
        ) : GoogleNativeEvents()

        /**
         * The native Google flow can fall back to web-view authorization using these OAuth2
         * parameters.
         */
        class WebViewAuthRequired(val params: Oauth2Params) : GoogleNativeEvents()

        object XmailMigrationPromoSignInError : GoogleNativeEvents()

        class Error(
            val error: String,
        ) : GoogleNativeEvents()

    }

    open class LudwigEvents : LoginActivityEvents() {

        /**
         * Its fields mirror LoginActivityDataState.LudwigCaptcha, with extraData in the place of
         * bundle.
         */
        class LudwigCaptchaSuccess(
            val ludwigToken: String,
            val login: String?,
            val password: String?,
            val type: Authenticator.Type,
            val extraData: Bundle?
        ) : LudwigEvents()

        class LudwigCaptchaError(
            val error: String,
        ) : LudwigEvents()

    }

    open class RestorePasswordEvents : LoginActivityEvents() {

        class RestorePasswordSuccess(
            val login: String,
            val extraData: Bundle
        ) : RestorePasswordEvents()

        /**
         * The error is given as an Int errorRes, not as the String message that the other Error
         * events carry.
         */
        class RestorePasswordError(val errorRes: Int) : RestorePasswordEvents()

        /**
         * Closing the restore screen carries only an analytics tag.
         */
        class RestorePasswordClosed(val analyticsTag: String) : RestorePasswordEvents()
    }
}

/*
 * Runs a native Google sign-in for an OAuth2 login and turns it into an access token or a fallback
 * outcome. Params are read from saved state at construction and drive the lazily built sign-in
 * client and token helper. The UI collects signInIntents, resolutionRequests and results, calls
 * startAuth, launches each emitted intent or request, and feeds the activity results back to
 * onSignInResult or onResolutionResult. The first attempt signs out of the cached Google account
 * before asking for a sign-in intent. Each outcome reaches results as success, error, close or a
 * switch to web-view auth.
 */
package ru.pelraro.authorizationsdk.presentation.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.android_utils.wrapper.Resources
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory
import ru.pelraro.authorizationsdk.domain.O2AuthHelper
import ru.pelraro.authorizationsdk.domain.model.Oauth2Params
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.kotlin.extension.lazyUnsynchronized
import ru.pelraro.util.log.Logger

class GoogleNativeViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val viewModelDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    baseLogger: Logger,
    context: Context,
    private val stringResolver: Resources,
    val analytics: GoogleNativeAnalyticEvents,
) : ViewModel() {

    private val logger = baseLogger.createLogger("GoogleNativeViewModel")

    /**
     * Created on first access with oauth2Params, so it must not be touched before those params are
     * set; only launchStoreAccessToken uses it.
     */
    private val o2AuthHelper by lazyUnsynchronized { O2AuthHelper(context.filesDir, oauth2Params) }

    /**
     * Built on first access, which inside startSignIn happens only after the sign-out decision;
     * the true flag asks Google to force a refresh-capable offline code for clientId.
     */
    private val signInClient by lazyUnsynchronized {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(oauth2Params.clientId, true)
            .requestScopes(oauth2Params.scope)
            .applyLoginHint(oauth2Params.loginHint)
        GoogleSignIn.getClient(context, builder.build())
    }

    fun onAuthClosed() {
        analytics.googleAuthClosed()
    }

    // While set, the next sign-in attempt signs out of the cached account first
    private var needsSignOut = true

    /**
     * Runs before the later property initializers, which is legal because oauth2Params is
     * lateinit; when readParams returns null it stays uninitialized and startAuth reports an
     * error.
     */
    init {
        readParams(savedStateHandle)?.let {
            oauth2Params = it
        }
    }

    /**
     * One-shot events the UI must consume: sign-in intents to launch, resolution intent senders to
     * launch, and terminal results.
     */
    val signInIntents: MutableEventFlow<Intent> = sideEffect(viewModelScope, viewModelDispatcher, logger)
    val resolutionRequests: MutableEventFlow<IntentSenderRequest> =
        sideEffect(viewModelScope, viewModelDispatcher, logger)
    val results: MutableEventFlow<GoogleNativeResult> = sideEffect(viewModelScope, viewModelDispatcher, logger)
    /**
     * Starts true, so a spinner shows until the first sign-in activity returns.
     */
    val loading = mutableStateOf(true)

    private lateinit var oauth2Params: Oauth2Params

    /**
     * Guards the lateinit params, since missing saved-state params would otherwise throw on first
     * access to oauth2Params.
     */
    fun startAuth() {
        if (!::oauth2Params.isInitialized) {
            reportSignInError(IllegalArgumentException("Oauth2Params is null or empty"))
            return
        }
        analytics.openGoogleAuth()
        startSignIn()
    }

    /**
     * Reaching this result means a sign-in already ran, so needsSignOut is false and startSignIn
     * goes straight to emitting a new intent.
     */
    fun onResolutionResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            analytics.googleResolutionResultSuccess()
            startSignIn()
        } else {
            analytics.googleSwitchToWebView("on_resolution_result_not_ok")
            sendResult(GoogleNativeResult.WebViewAuthRequired(params = oauth2Params))
        }
    }

    /**
     * Clears loading before inspecting the result; a null data intent is reported with the default
     * network error message.
     */
    fun onSignInResult(activity: Activity?, result: ActivityResult) {
        loading.value = false
        result.data?.let {
            handleSignInResultIntent(it, activity)
        } ?: also {
            reportSignInError(IllegalArgumentException("result.data in fun onSignInResult null"))
        }
    }

    /**
     * Works in two passes: the first call clears the flag and signs out, then calls itself on
     * success so the second pass emits the intent. On sign-out failure, an xmail migration closes
     * and anything else falls back to web view.
     */
    private fun startSignIn() {
        loading.value = true
        if (!needsSignOut) {
            analytics.startGoogleSignInActivity()
            // Launched without a dispatcher, so it uses viewModelScope's default context.
            viewModelScope.launch { signInIntents.emit(signInClient.signInIntent) }
        } else {
            needsSignOut = false
            signInClient.signOut()
                .addOnSuccessListener {
                    startSignIn()
                }
                .addOnFailureListener {
                    if (oauth2Params.xmailMigrationFrom != null) {
                        sendCloseResult()
                    } else {
                        analytics.googleSwitchToWebView("sign_out_failure")
                        sendResult(GoogleNativeResult.WebViewAuthRequired(params = oauth2Params))
                    }
                }
        }
    }

    private fun handleSignInResultIntent(data: Intent, activity: Activity?) {
        try {
            // getResult throws ApiException when the returned task carries a failure status.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            val account = task.getResult(ApiException::class.java)
            logger.d("Processing task...")
            launchStoreAccessToken(account)
        } catch (e: ApiException) {
            logger.d("Sign in error: ${e.status.statusMessage}")

            // During xmail migration every API error closes the flow, whatever its status code.
            if (oauth2Params.xmailMigrationFrom != null) {
                sendCloseResult()
                return
            }

            // Sign-in failures show an auth error, required sign-in goes to resolution, a
            // disconnected API falls back to web view, cancellation closes, and any other code
            // shows the default error.
            when (e.statusCode) {
                GoogleSignInStatusCodes.SIGN_IN_FAILED,
                GoogleSignInStatusCodes.INVALID_ACCOUNT -> {
                    analytics.googleSignInError("ApiException SIGN_IN_FAILED or INVALID_ACCOUNT")
                    reportSignInError(e, R.string.mapp_err_auth)
                }
                GoogleSignInStatusCodes.SIGN_IN_REQUIRED,
                GoogleSignInStatusCodes.RESOLUTION_REQUIRED -> resolveSignInError(activity, e.status)
                GoogleSignInStatusCodes.API_NOT_CONNECTED -> {
                    analytics.googleSwitchToWebView("api_not_connected")
                    sendResult(GoogleNativeResult.WebViewAuthRequired(params = oauth2Params))
                }
                GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                    analytics.googleResultCancelled()
                    sendResult(GoogleNativeResult.OnClose)
                }
                else -> {
                    analytics.googleSignInError(
                        "ApiException" +
                            "\ncode:${e.statusCode}" +
                            "\nmsg:${e.status.statusMessage}"
                    )
                    reportSignInError(e)
                }
            }
        }
    }

    /**
     * Fullscreen xmail migration gets its own promo error result; every other case is a plain
     * close.
     */
    private fun sendCloseResult() {
        if (oauth2Params.isXmailFullscreen) {
            sendResult(GoogleNativeResult.XmailMigrationPromoSignInError)
        } else {
            sendResult(GoogleNativeResult.OnClose)
        }
    }

    /**
     * Applies only when the account is valid and a hint is present; preselecting the account name
     * also clears needsSignOut.
     */
    private fun GoogleSignInOptions.Builder.applyLoginHint(loginHint: String?) = apply {
        if (oauth2Params.isAccountValid && !oauth2Params.loginHint.isNullOrEmpty()) {
            setAccountName(loginHint!!)
            needsSignOut = false
            logger.d("loginHint $loginHint")
        }
    }

    /**
     * Tries, in order: emitting the status resolution for the UI to launch, then a Play services
     * error dialog when an activity is at hand, then a plain close.
     */
    private fun resolveSignInError(activity: Activity?, status: Status) {
        analytics.googleSignInRequiredResolution()
        if (status.resolution != null) {
            logger.i("starting problem resolution")
            val intentSender = status.resolution!!.intentSender
            val request = IntentSenderRequest.Builder(intentSender).build()
            viewModelScope.launch(viewModelDispatcher) { resolutionRequests.emit(request) }
            analytics.startGoogleResolution()
        } else if (activity != null) {
            logger.i("no resolution, showing error dialog")
            GoogleApiAvailability.getInstance()
                .getErrorDialog(activity, status.statusCode, 0) {
                    logger.i("error dialog canceled")
                    analytics.googleErrorDialogClosed()
                    sendResult(GoogleNativeResult.OnClose)
                }?.show() ?: sendResult(GoogleNativeResult.OnClose)
            analytics.googleNoResolutionShowErrorDialog()
        } else {
            sendResult(GoogleNativeResult.OnClose)
        }
    }

    /**
     * Always puts Scope("email") first. For example, "openid email profile " splits into openid,
     * email, profile and a trailing empty string, which dropLastWhile removes; filtering email
     * leaves openid and profile, so the result is email, openid, profile.
     */
    private fun GoogleSignInOptions.Builder.requestScopes(scopes: String): GoogleSignInOptions.Builder {
        val googleScopes = scopes.split(" ".toRegex())
            .dropLastWhile { it.isEmpty() }
            .filter { it != "email" }

        val googleAccountScope = Scope("email")

        return requestScopes(googleAccountScope, *googleScopes.map { Scope(it) }.toTypedArray())
    }

    /**
     * Logs the exception and sends only a resolved string, defaulting to the network error text.
     */
    private fun reportSignInError(e: Exception, @StringRes messageResId: Int = R.string.error_network) {
        logger.e("Sign-in failed", e)

        sendResult(GoogleNativeResult.Error(stringResolver.getString(messageResId)))
    }

    /**
     * Emits on viewModelDispatcher so callers on any thread, such as Play services listeners or
     * the IO coroutine, can report results.
     */
    private fun sendResult(result: GoogleNativeResult): Job =
        viewModelScope.launch(viewModelDispatcher) {
            results.emit(result)
        }

    /**
     * Runs on the IO dispatcher. Each check or checkNotNull below throws IllegalStateException,
     * which the catch turns into an analytics event and the default error result.
     */
    private fun launchStoreAccessToken(googleSingInAccount: GoogleSignInAccount?): Job =
        viewModelScope.launch(ioDispatcher) {
            try {
                checkNotNull(googleSingInAccount) { "GoogleSignInAccount is null or empty" }
                val email = googleSingInAccount.email
                check(!email.isNullOrEmpty()) { "email is null or empty" }
                check(oauth2Params.scope.isNotEmpty()) { "oauth2Params.scope is empty" }
                check(oauth2Params.redirectUri.isNotEmpty()) { "oauth2Params.redirectUri is empty" }
                val serverAuthCode = googleSingInAccount.serverAuthCode
                check(!serverAuthCode.isNullOrEmpty()) { "serverAuthCode is null or empty" }
                // Trades the one-time server auth code for tokens through the helper built from
                // filesDir and the params.
                val accessTokenRes = o2AuthHelper.exchangeAuthorizationCode(serverAuthCode)
                checkNotNull(accessTokenRes) { "AuthorizationCodeFlow retrieve null" }
                analytics.googleSignInSuccess()
                sendResult(
                    GoogleNativeResult.Success(
                        googleSingInAccount.email!!,
                        accessTokenRes,
                        oauth2Params.xmailMigrationFrom
                    )
                )
            } catch (e: IllegalStateException) {
                analytics.googleSignInError("Can't retrieveAndStoreAccessToken ${e.message}")
                reportSignInError(e)
            }
        }

    companion object {

        /**
         * Expects a Bundle under "PARAMS" holding JSON at "o2_params"; a missing bundle, missing
         * string or empty string all yield null.
         */
        private fun readParams(savedStateHandle: SavedStateHandle): Oauth2Params? {
            savedStateHandle.get<Bundle>("PARAMS")
                ?.getString("o2_params")
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    return Oauth2Params.fromJson(it)
                }
            return null
        }
    }

    /**
     * Lets DI build the view model with a SavedStateHandle supplied at creation time.
     */
    @AssistedFactory
    interface Factory : CommonViewModelFactory<GoogleNativeViewModel>
}

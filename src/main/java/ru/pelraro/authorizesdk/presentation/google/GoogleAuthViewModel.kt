/*
 * Runs a Google sign-in that ends in OAuth tokens and reports each outcome through shared flows
 * for the UI to collect. Construction builds a GoogleApiClient that requests a server auth code
 * plus the caller's scopes, with this object as its callbacks. After connect(), the first
 * onConnected clears the default account and reconnects, unless the login hint matched a device
 * account. The next onConnected emits the sign-in intent once. The UI passes the signed-in account
 * to startAuthenticate, which swaps the server code for tokens on the IO dispatcher.
 */
package ru.pelraro.authorizesdk.presentation.google

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.pelraro.auth.R
import ru.pelraro.authorizesdk.auth.providers.oauth.OAuth2HelperProvider
import ru.pelraro.authorizesdk.auth.providers.oauth.TokensHolderProvider
import ru.pelraro.authorizesdk.domain.models.oauth2.Oauth2Arguments
import ru.pelraro.authorizesdk.external.BadExternalSingleton
import ru.pelraro.util.log.Log
import java.util.concurrent.atomic.AtomicBoolean

@Deprecated("")
internal class GoogleAuthViewModel(
    oauth2Arguments: Oauth2Arguments,
    googleApiBuilder: GoogleApiClient.Builder,
    oAuth2HelperProvider: OAuth2HelperProvider
) : ViewModel(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private val googleApiClient: GoogleApiClient
    private val signInStarted = AtomicBoolean(false)
    private val clearDefaultAccount = AtomicBoolean(true)
    private val authHelperProvider: OAuth2HelperProvider
    /**
     * These flows have no replay or buffer, so a value emitted while nothing collects is dropped;
     * collectors must be active before connect() or startAuthenticate.
     */
    val resolutionFlow = MutableSharedFlow<ConnectionResult>()
    val authResultFlow = MutableSharedFlow<TokensHolderProvider>()
    val networkErrorFlow = MutableSharedFlow<Int>()
    val connectionErrorFlow = MutableSharedFlow<Int>()
    val signInIntentFlow = MutableSharedFlow<Intent>()
    private val providerName: String

    /**
     * Scopes are split on single spaces, and email is filtered out and passed first, so it is
     * requested exactly once; for example "profile email" becomes requestScopes(email, profile).
     */
    private fun addScopes(optionsOld: GoogleSignInOptions.Builder, scope: String): GoogleSignInOptions.Builder {
        val scopes = scope.split(" ")

        val scopesNew = scopes.filter { it != Scopes.EMAIL }

        val googleScopes = scopesNew.map { Scope(it) }.toTypedArray()

        optionsOld.requestScopes(Scope(Scopes.EMAIL), *googleScopes)

        return optionsOld
    }

    private fun applyLoginHint(optionsOld: GoogleSignInOptions.Builder, loginHint: String): GoogleSignInOptions.Builder {
        // A com.google account with this name must exist on the device before it is preselected;
        // finding one also turns off the clear-default step in onConnected.
        if (BadExternalSingleton.accountManagerProvider.hasAccount("com.google", loginHint)) {
            optionsOld.setAccountName(loginHint)
            clearDefaultAccount.set(false)
            log.d("loginHint $loginHint")
        }
        return optionsOld
    }

    private fun buildGoogleApiClient(
        oauth2Arguments: Oauth2Arguments,
        googleApiBuilder: GoogleApiClient.Builder
    ): GoogleApiClient {
        val defaultGso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

        // The !! on clientId and scope throws if either is null; passing true asks for a code that
        // can also yield a refresh token.
        val options =
            addScopes(
                defaultGso.requestServerAuthCode(oauth2Arguments.clientId!!, true), oauth2Arguments.scope!!
            )


        val loginHint = oauth2Arguments.loginHint
        val optionsWithHint = applyLoginHint(options, loginHint ?: "")


        return googleApiBuilder
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(
                Auth.GOOGLE_SIGN_IN_API, optionsWithHint.build()
            )
            .build()
    }

    fun emitNetworkError(errorMsgId: Int) {
        viewModelScope.launch { networkErrorFlow.emit(errorMsgId) }
    }

    fun startAuthenticate(signInAccount: GoogleSignInAccount): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val tokens = BadExternalSingleton.authProvider.createTokensHolderProvider(providerName)
            val code = signInAccount.serverAuthCode

            val email = signInAccount.email
            // An empty email does not stop the code exchange, but the errorMessage set here later
            // forces the failure branch.
            if (email.isNullOrEmpty()) {
                tokens.errorMessage = "Error"
                log.d("signInAccount.email was empty")
            } else {
                tokens.email = email
            }

            if (code == null || code.isEmpty()) {
                log.e("Empty server code")
            } else {
                val response = authHelperProvider.exchangeAuthorizationCode(code)
                tokens.tokenResponse = BadExternalSingleton.authProvider.createOAuthTokenResponseProvider(response)
            }

            // Success needs both an empty errorMessage and a token response; a missing server code
            // leaves tokenResponse null, so it too is reported as a network error.
            if (tokens.errorMessage.isNullOrEmpty() && tokens.tokenResponse != null) {
                log.i("Auth success")
                authResultFlow.emit(tokens)
            } else {
                log.e("failed to auth, token resp:" + tokens.tokenResponse)
                emitNetworkError(R.string.error_network)
            }
        }
    }

    fun connect() {
        googleApiClient.connect()
    }

    fun disconnect() {
        googleApiClient.disconnect()
    }

    /**
     * Clearing the default account reconnects and calls this again with the flag now false, which
     * emits the sign-in intent; signInStarted stops later reconnects from emitting it again.
     */
    override fun onConnected(bundle: Bundle?) {
        if (clearDefaultAccount.get()) {
            log.d("onConnected clearDefault")
            googleApiClient.clearDefaultAccountAndReconnect()
            clearDefaultAccount.set(false)
        } else if (!signInStarted.get()) {
            log.d("onConnected signIn")
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            viewModelScope.launch { signInIntentFlow.emit(signInIntent) }
            signInStarted.set(true)
        }
    }

    override fun onConnectionSuspended(i: Int) {
        log.i("onConnectionSuspended $i")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        log.e("onConnectionFailed")
        // A failure that can be resolved goes to resolutionFlow for the UI to handle; otherwise
        // only the error code is sent.
        if (connectionResult.hasResolution()) {
            log.i("starting problem resolution")
            viewModelScope.launch { resolutionFlow.emit(connectionResult) }
        } else {
            viewModelScope.launch { connectionErrorFlow.emit(connectionResult.errorCode) }
        }
    }

    /**
     * Runs after the property initializers above, and that order matters: applyLoginHint writes
     * clearDefaultAccount, so moving this block higher would use it before it is initialized.
     */
    init {
        authHelperProvider = oAuth2HelperProvider
        providerName = oauth2Arguments.accountType
        googleApiClient = buildGoogleApiClient(oauth2Arguments, googleApiBuilder)
    }

    companion object {
        private val log = Log.getLog("GoogleAuthViewModel")
    }
}

/*
 * Runs native Google sign-in as one step of an OAuth2 flow and reports the outcome to the parent
 * fragment manager. The fragment builds a GoogleAuthViewModel from the Oauth2Arguments parcelled
 * into its arguments. It connects that view model in onStart and disconnects it in onStop, and
 * handles five flows the view model emits. The sign-in intent is launched for a result, and that
 * result either starts token authentication through the view model or reports an error and closes
 * the fragment. Connection problems go through a Play services resolution or an error dialog, and
 * an unresolved problem falls back to a browser flow. Every outcome is sent as a fragment result
 * keyed by the simple class name, which the companion's parse helpers decode.
 */
package ru.pelraro.authorizesdk.presentation.google

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.auth.R
import ru.pelraro.authorizesdk.auth.providers.oauth.TokensHolderProvider
import ru.pelraro.authorizesdk.domain.models.oauth2.AuthScreen
import ru.pelraro.authorizesdk.domain.models.oauth2.Oauth2Arguments
import ru.pelraro.authorizesdk.external.BadExternalSingleton
import ru.pelraro.authorizesdk.external.GoodInitializeSdk
import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.authorizesdk.util.extensions.collectWithLifecycle
import ru.pelraro.authorizesdk.util.extensions.showErrorMessage
import ru.pelraro.authorizesdk.util.mvi.navigation.Screen
import ru.pelraro.util.log.Log
import ru.pelraro.utils.bundleOf

internal class NativeGoogleSignInFragmentSDK :
    Fragment(R.layout.native_google_sign_in_layout),
    AuthScreen {

    /**
     * True between onStop and onStart, so the fragment does not pop the back stack after its state
     * is saved, since FragmentManager throws IllegalStateException on popBackStackImmediate at
     * that point.
     */
    private var stopped = false

    lateinit var analytics: AuthAnalyticsSdk

    /**
     * A new instance is built on each access, and its requestKey is the simple class name, the
     * same string resultKey returns.
     */
    override val screen: Screen<*>
        get() = NativeGoogleSignInFragmentSDKScreen()

    private lateinit var oauth2Arguments: Oauth2Arguments

    /**
     * This must equal the screen's requestKey, or the listener registered for that key never
     * receives the results sent here.
     */
    val resultKey: String
        get() = getSimpleClassName()

    private lateinit var viewModel: GoogleAuthViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs before onCreate and onViewCreated, so analytics is set by the time
        // onViewCreated calls it.
        GoodInitializeSdk.authSdkComponent.injectNativeGoogleSignInFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must carry an Oauth2Arguments under OAUTH2_ARGUMENTS; a missing bundle or
        // entry makes the !! throw NullPointerException here.
        oauth2Arguments = arguments?.let { args ->
            getOauth2Arguments(args)
        }!!
        val authProviderCreate = BadExternalSingleton.authProvider
        val oAuth2HelperProvider = authProviderCreate.createOAuth2HelperProvider(
            PreferenceManager.getDefaultSharedPreferences(activity),
            oauth2Arguments
        )

        // ViewModelProvider only uses the factory when no view model exists for this fragment yet,
        // so after a configuration change the existing instance and its original arguments are
        // kept. The client builder gets the application context rather than the activity.
        viewModel = ViewModelProvider(
            this,
            GoogleAuthViewModelFactory(
                oauth2Arguments,
                GoogleApiClient.Builder(requireContext().applicationContext),
                oAuth2HelperProvider
            )
        )[GoogleAuthViewModel::class.java]
    }

    override fun onStart() {
        super.onStart()
        // The connection is opened in onStart and closed in onStop, and stopped is updated in step
        // with it.
        viewModel.connect()
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        viewModel.disconnect()
        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.openGoogleAuth()

        // Each flow is routed to one handler: the sign-in intent is launched, an auth result
        // becomes a fragment result, a connection error code shows a dialog, a ConnectionResult is
        // resolved, and a network error is shown as a message.
        collectWithLifecycle(viewModel.signInIntentFlow, ::startNativeSignIn)
        collectWithLifecycle(viewModel.authResultFlow, ::startAuthenticateOauth)
        collectWithLifecycle(viewModel.connectionErrorFlow, ::showNativeGoogleErrorDialog)
        collectWithLifecycle(viewModel.resolutionFlow, ::tryToFixApiConnectionError)
        collectWithLifecycle(viewModel.networkErrorFlow, this::showErrorMessage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_GET_SIGN_IN_INTENT -> {
                // A null data intent throws here before the sign-in result is read.
                val signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
                if (signInResult == null) {
                    logger.d("onActivityResult: GoogleSignInResult is null!")
                    // In this branch the fragment stays open and is not popped.
                    viewModel.emitNetworkError(R.string.network_error)
                } else {
                    logger.d("onActivityResult:GET_AUTH_CODE:success:${signInResult.status.isSuccess}")
                    logger.d("Status code: ${signInResult.status.statusCode}")
                    logger.d("Status message: ${signInResult.status.statusMessage}")
                    logger.d("CommonStatusCodes: ${CommonStatusCodes.getStatusCodeString(signInResult.status.statusCode)}")
                    // On failure the status code decides the message: INVALID_ACCOUNT shows
                    // mapp_err_auth, SIGN_IN_CANCELLED shows nothing, and any other code shows
                    // network_error. In all three cases the fragment is then popped unless it is
                    // stopped.
                    if (signInResult.isSuccess && signInResult.signInAccount != null) {
                        logger.d("Processing task...")
                        viewModel.startAuthenticate(checkNotNull(signInResult.signInAccount))
                    } else {
                        logger.w("User aborted request or error occurred")
                        when (signInResult.status.statusCode) {
                            CommonStatusCodes.INVALID_ACCOUNT -> {
                                viewModel.emitNetworkError(R.string.mapp_err_auth)
                            }

                            GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                                // отменено пользователем, не сообщаем
                            }

                            else -> {
                                viewModel.emitNetworkError(R.string.network_error)
                            }
                        }
                        if (!stopped) {
                            parentFragmentManager.popBackStackImmediate()
                        }
                    }
                }
            }

            REQUEST_CODE_RESOLUTION -> {
                logger.i("resolution is $resultCode")
                when (resultCode) {
                    // RESULT_OK reconnects so the view model can retry; any other code, including
                    // a cancelled resolution, falls back to the browser.
                    RESULT_OK -> viewModel.connect()
                    else -> {
                        fallbackToBrowserFlow()
                    }
                }
            }
        }
    }

    private fun startNativeSignIn(googleSignInIntent: Intent) {
        logger.i("startNativeSignIn")
        startActivityForResult(googleSignInIntent, REQUEST_CODE_GET_SIGN_IN_INTENT)
    }

    private fun startAuthenticateOauth(tokensHolder: TokensHolderProvider?) {
        notifyAuthStart(tokensHolder)
    }

    private fun tryToFixApiConnectionError(connectionResult: ConnectionResult) {
        try {
            // If the resolution intent cannot be sent, the browser flow is used instead.
            connectionResult.startResolutionForResult(
                requireActivity(),
                REQUEST_CODE_RESOLUTION
            )
        } catch (e: IntentSender.SendIntentException) {
            logger.e("failed resolution ", e)
            fallbackToBrowserFlow()
        }
    }

    private fun showNativeGoogleErrorDialog(errorCode: Int) {
        showErrorDialog(errorCode)
    }

    private fun showErrorDialog(errorCode: Int) {
        logger.i("no resolution, showing error dialog")
        // Passing this fragment and REQUEST_CODE_RESOLUTION routes the dialog's outcome to the
        // resolution branch of onActivityResult; the call may return null, and then nothing is
        // shown.
        val dialog = GoogleApiAvailability.getInstance()
            .getErrorDialog(this, errorCode, REQUEST_CODE_RESOLUTION)
        dialog?.show()
    }

    private fun notifyAuthStart(tokensHolder: TokensHolderProvider?) {
        // The tokens holder may be null, and it is still put under TOKEN_HOLDER for
        // getTokensHolder to read back.
        sendFragmentResult(
            Result.ON_AUTH_START,
            NativeGoogleSignInFragmentSDK.TOKEN_HOLDER to tokensHolder
        )
        parentFragmentManager.popBackStackImmediate()
    }

    private fun fallbackToBrowserFlow() {
        // When stopped, nothing is sent and the fragment stays on the back stack.
        if (!stopped) {
            logger.i("fallback to browser flow")
            sendFragmentResult(Result.START_GOOGLE_AUTH_WITHOUT_NATIVE_SIGNIN)
            parentFragmentManager.popBackStackImmediate()
        }
    }

    private fun sendFragmentResult(event: Result, vararg params: Pair<String, Any?>) {
        // For example, ON_AUTH_START with a holder yields result=1 plus token_holder=holder, and
        // the params are merged into the same bundle.
        val result = bundleOf(RESULT to event.ordinal).apply {
            putAll(bundleOf(*params))
        }
        parentFragmentManager.setFragmentResult(resultKey, result)
    }

    class NativeGoogleSignInFragmentSDKScreen : Screen<String>("", requestKey = getSimpleClassName())

    /**
     * The ordinal is what gets sent, so reordering these entries changes how parseResult decodes
     * results.
     */
    enum class Result {
        START_GOOGLE_AUTH_WITHOUT_NATIVE_SIGNIN,
        ON_AUTH_START,
    }

    companion object {
        private val logger = Log.getLog("NativeGoogleSignInFragmentSDK")

        /**
         * These two codes tell the sign-in result apart from the resolution result in
         * onActivityResult.
         */
        const val REQUEST_CODE_RESOLUTION = 2332
        const val REQUEST_CODE_GET_SIGN_IN_INTENT = 2321

        const val RESULT = "result"
        const val OAUTH2_ARGUMENTS = "oauth2_arguments"
        const val TOKEN_HOLDER = "token_holder"

        fun getSimpleClassName(): String {
            return NativeGoogleSignInFragmentSDK::class.java.simpleName
        }

        fun parseResult(result: Bundle): Result? {
            // A missing key returns -1, which maps to null; any other value is used directly as an
            // index into values().
            val index = result.getInt(RESULT, -1)
            if (index == -1) {
                return null
            }
            return Result.values()[index]
        }

        fun getOauth2Arguments(result: Bundle): Oauth2Arguments? {
            // API 33 and later use the typed getParcelable; older versions read an untyped
            // Parcelable and use a safe cast, so a value of another type gives null.
            return if (SdkUtils.isAtLeastApi33()) {
                result.getParcelable(
                    OAUTH2_ARGUMENTS,
                    Oauth2Arguments::class.java
                )
            } else {
                result.getParcelable<Parcelable>(OAUTH2_ARGUMENTS) as? Oauth2Arguments
            }
        }

        fun getTokensHolder(result: Bundle): TokensHolderProvider? {
            // Reads the holder written by notifyAuthStart, using the same API level split as
            // getOauth2Arguments.
            return if (SdkUtils.isAtLeastApi33()) {
                result.getParcelable(
                    TOKEN_HOLDER,
                    TokensHolderProvider::class.java
                )
            } else {
                result.getParcelable<Parcelable>(TOKEN_HOLDER) as? TokensHolderProvider
            }
        }
    }
}

/*
 * Declares the analytics callbacks that a native Google sign-in flow reports to its implementer,
 * covering launch, resolution, fallback to a web view, success, cancellation and error dialogs;
 * two callbacks carry a string message or reason.
 */
package ru.pelraro.authorizationsdk.presentation.google.analytics

interface GoogleNativeAnalyticEvents {

    fun googleSignInError(errorMsg: String)

    fun openGoogleAuth()

    fun startGoogleSignInActivity()

    fun googleSignInRequiredResolution()

    fun startGoogleResolution()

    fun googleSwitchToWebView(reason: String)

    fun googleSignInSuccess()

    fun googleAuthClosed()

    fun googleResultCancelled()

    fun googleResolutionResultSuccess()

    fun googleNoResolutionShowErrorDialog()

    fun googleErrorDialogClosed()

    companion object {
        object GoogleActions

        object GoogleParams
    }
}

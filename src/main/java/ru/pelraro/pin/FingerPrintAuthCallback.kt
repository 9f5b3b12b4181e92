/*
 * Forwards fingerprint results from the framework to an optional listener. Successes and failed
 * matches always pass through, while among the errors only lockout reaches onTooManyAttempts. With
 * no listener set, every event is dropped.
 */
package ru.pelraro.pin

import android.annotation.SuppressLint
import android.hardware.fingerprint.FingerprintManager

@SuppressLint("NewApi")
class FingerPrintAuthCallback : FingerprintManager.AuthenticationCallback() {

    private var listener: FingerprintAuthListener? = null

    fun setAuthListener(authListener: FingerprintAuthListener?){
        this.listener = authListener
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
           listener?.onTooManyAttempts()
        }
    }

    override fun onAuthenticationFailed() {
        listener?.onAuthFailed()
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        listener?.onAuthSucceeded()
    }
}

/*
 * Starts fingerprint authentication through the system FingerprintManager. It keeps the
 * cancellation signal of the latest attempt so that cancel can stop it.
 */
package ru.pelraro.pin

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import ru.pelraro.utils.safeutils.BaseRequestImpl

class FingerprintHelper {
    private var cancellationSignal: CancellationSignal? = null

    fun authenticate(context: Context, authenticationCallback: FingerprintManager.AuthenticationCallback) {
        // Each call makes a new signal, so cancel reaches only the newest attempt.
        cancellationSignal = CancellationSignal()
        fetchFingerprintManager(context).authenticate(null, cancellationSignal, 0, authenticationCallback, null)
    }
    fun cancel() {
        cancellationSignal?.apply {
            cancel()
            // Cleared so that a second cancel does nothing.
            cancellationSignal = null
        }
    }

    companion object {
        @JvmStatic
        fun isHardwareSupported(context: Context): Boolean {
            val request = object : BaseRequestImpl<Boolean, Context>(context) {
                override fun execute(v: Context): Boolean =
                        fetchFingerprintManager(context).hasEnrolledFingerprints()
            }
            // onErrorReturn sets the handler on this same request; perform keeps the typed result.
            request.onErrorReturn(false)
            return request.perform()
        }

        /**
         * The !! throws when the system service is unavailable.
         */
        private fun fetchFingerprintManager(context: Context): FingerprintManager =
                context.getSystemService(FingerprintManager::class.java)!!
    }
}

/*
 * Fingerprint variant of the incorrect-PIN screen. It registers itself as the fingerprint listener
 * in onAttach and clears it in onDetach. It starts the permission check and authentication in
 * every onResume and stops listening in every onPause. Permission results are forwarded to
 * FingerprintImpl, and a successful scan finishes with success.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View

class ValidatePinFingerErrorFragment : ValidatePinErrorFragment(), FingerprintAuthListener {
    private val fingerprintImpl = FingerprintImpl()

    /**
     * Flushes the error reporter, shows the failure snackbar only while attached to an activity,
     * and then records the failed attempt in analytics.
     */
    override fun onAuthFailed() {
        errorReporter.flush()
        if (activity != null) {
            fingerprintImpl.showSnackbar(
                requireActivity(), resources.getString(
                    R.string.pin_fingerptint_auth_fail
                )
            )
        }
        pinAnalytics.pinEnterActionFailed()
    }

    override fun onAuthSucceeded() {
        finishWithSuccess()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fingerprintImpl.setAuthListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        fingerprintImpl.setAuthListener(null)
    }

    override fun onPause() {
        super.onPause()
        fingerprintImpl.stopListening()
    }

    /**
     * FingerprintImpl handles the result so that authentication can continue once permission is
     * granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        fingerprintImpl.onRequestPermissionsResult(
            requireActivity(),
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // Authentication restarts on every resume, matching stopListening in onPause.
        fingerprintImpl.checkPermissionAndAuthenticate(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the fingerprint button from the shared layout to FingerprintImpl.
        fingerprintImpl.setFingerButton(view.findViewById(R.id.fingerprint_button))
    }

    override fun onTooManyAttempts() {
        // The activity check keeps requireActivity from throwing when the callback arrives after
        // detach.
        errorReporter.flush()
        if (activity != null) {
            fingerprintImpl.onTooManyAttempts(requireActivity())
        }
    }
}

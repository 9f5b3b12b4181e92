/*
 * Fingerprint variant of the first PIN validation screen, with the same lifecycle pairing as the
 * error variant. The listener is set on attach and cleared on detach, and listening starts on
 * resume and stops on pause. Permission results go to FingerprintImpl, and success finishes the
 * screen.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.view.View

class ValidatePinFingerFragment : ValidatePinFragment(), FingerprintAuthListener {
    private val fingerprintImpl = FingerprintImpl()

    override fun onAuthFailed() {
        errorReporter.flush()
        // Unlike the error variant, there is no activity check here, so requireActivity throws
        // IllegalStateException if this callback arrives while detached.
        fingerprintImpl.showSnackbar(
            requireActivity(), resources.getString(
                R.string.pin_fingerptint_auth_fail
            )
        )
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

    /**
     * Authentication is restarted on each resume because onPause stops listening.
     */
    override fun onResume() {
        super.onResume()
        fingerprintImpl.checkPermissionAndAuthenticate(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fingerprint button must exist in the inflated layout, since the result is typed as
        // non-null View.
        val fingerButton: View = view.findViewById(R.id.fingerprint_button)
        fingerprintImpl.setFingerButton(fingerButton)
    }

    /**
     * The reporter is flushed before FingerprintImpl handles the too-many-attempts state, again
     * using requireActivity.
     */
    override fun onTooManyAttempts() {
        errorReporter.flush()
        fingerprintImpl.onTooManyAttempts(requireActivity())
    }
}

/*
 * Drives fingerprint unlock from an activity. checkPermissionAndAuthenticate either starts
 * authentication at once or asks for USE_FINGERPRINT, and the activity must pass its permission
 * result to onRequestPermissionsResult to continue. Starting shows the fingerprint button, whose
 * click shows a hint and runs the same check again, then hands authCallback to FingerprintHelper.
 * Call setFingerButton and setAuthListener first: with no button nothing is shown, and with no
 * listener results are dropped.
 */
package ru.pelraro.pin

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

class FingerprintImpl {

    /**
     * A container searched for R.id.fingerprint_button. findViewById also matches the view itself
     * if it carries that id.
     */
    private var fingerButton: View? = null
    private val fingerprintHelper = FingerprintHelper()
    private val authCallback = FingerPrintAuthCallback()

    private fun startAuthentication(activity: Activity) {
        // Nothing is shown or started when no fingerprints are enrolled or the check fails.
        if (FingerprintHelper.isHardwareSupported(activity)) {
            showFingerButton(activity)
            fingerprintHelper.authenticate(activity, authCallback)
        }
    }

    fun onTooManyAttempts(activity: Activity) {
        val fingerprintButton: View? = fingerButton?.findViewById(R.id.fingerprint_button)
        fingerprintButton?.visibility = View.GONE
        val text = activity.getString(R.string.fingerprint_to_many_attempts)
        showSnackbar(activity, text)
    }

    protected fun showFingerButton(activity: Activity) {
        val fingerprintButton: View? = fingerButton?.findViewById(R.id.fingerprint_button)
        fingerprintButton?.visibility = View.VISIBLE
        fingerprintButton?.setOnClickListener {
            val text = activity.resources.getString(R.string.pin_fingerptint_sensor)
            showSnackbar(activity, text)
            checkPermissionAndAuthenticate(activity)
        }
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, because exactly one permission is requested.
        if (requestCode == RequestCode.GET_FINGERPRINT_PERMISSION.code
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startAuthentication(activity)
        }
    }

    fun setFingerButton(fingerButton: View?) {
        this.fingerButton = fingerButton
    }

    fun setAuthListener(listener: FingerprintAuthListener?){
        this.authCallback.setAuthListener(listener)
    }

    fun showSnackbar(activity: Activity, message: String) {
        val snackbar = Snackbar.make(activity.window.decorView.findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    fun checkPermissionAndAuthenticate(activity: Activity) {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)) {
            startAuthentication(activity)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.USE_FINGERPRINT),
                RequestCode.GET_FINGERPRINT_PERMISSION.code)
        }
    }

    /**
     * Stops the current attempt. It does nothing if none was started or it was already cancelled.
     */
    fun stopListening() {
        fingerprintHelper.cancel()
    }

}

package com.vk.superapp.vkpay

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Asks the user to confirm with a fingerprint (or another biometric) before a VK Pay secure token
 * is stored, read or removed. Success hands over the prompt's result; the user turning the prompt
 * down goes to the fail callback; a device that can't check biometrics to the error callback.
 */
class VkTouchIdHelper private constructor(
    private val title: String,
    private val subtitle: String?,
    private val successCallback: ((BiometricPrompt.AuthenticationResult) -> Unit)?,
    private val errorCallback: (() -> Unit)?,
    private val failCallback: (() -> Unit)?
) {

    fun authenticate(activity: FragmentActivity) {
        if (!hasBiometric(activity)) {
            errorCallback?.invoke()
            return
        }
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    successCallback?.invoke(result)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // A single unrecognised finger keeps the prompt open (onAuthenticationFailed);
                    // only the end of the prompt is reported.
                    if (errorCode in DENIED_CODES) failCallback?.invoke() else errorCallback?.invoke()
                }
            }
        )
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButtonText(activity.getString(android.R.string.cancel))
            .setAllowedAuthenticators(AUTHENTICATORS)
            .build()
        prompt.authenticate(info)
    }

    class Builder {
        private var title: String = ""
        private var subtitle: String? = null
        private var successCallback: ((BiometricPrompt.AuthenticationResult) -> Unit)? = null
        private var errorCallback: (() -> Unit)? = null
        private var failCallback: (() -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setSubtitle(subtitle: String?) = apply { this.subtitle = subtitle }
        fun setSuccessCallback(callback: (BiometricPrompt.AuthenticationResult) -> Unit) =
            apply { successCallback = callback }
        fun setErrorCallback(callback: () -> Unit) = apply { errorCallback = callback }
        fun setFailCallback(callback: () -> Unit) = apply { failCallback = callback }

        fun authenticate(activity: FragmentActivity) {
            VkTouchIdHelper(title, subtitle, successCallback, errorCallback, failCallback)
                .authenticate(activity)
        }
    }

    companion object {
        private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK

        private val DENIED_CODES = setOf(
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
            BiometricPrompt.ERROR_CANCELED,
            BiometricPrompt.ERROR_LOCKOUT,
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT
        )

        /** Whether the device has a biometric sensor with at least one enrolled biometric. */
        fun hasBiometric(context: Context): Boolean =
            BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS
    }
}

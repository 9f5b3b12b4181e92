/*
 * Fast-login bottom sheet that can offer another way to log in. setAlternativeAuthCallback stores
 * a wrapper around the caller's lambda. Each onResume attaches the wrapper to fastLoginView and
 * turns on the another-way option. onDestroy drops the wrapper. A callback set after onResume has
 * no effect until the next resume.
 */
package ru.pelraro.social_auth.presentation

import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginView

class CustomVKFastLoginViewFragmentSDK : VkFastLoginBottomSheetFragment() {
    private var alternativeAuthCallback: VkFastLoginView.FastLoginViewCallback? = null

    fun setAlternativeAuthCallback(callback: () -> Unit) {
        alternativeAuthCallback = object : VkFastLoginView.FastLoginViewCallback {
            override fun onAnotherWayToLogin() {
                callback()
                // Once the caller's callback has run, the sheet closes itself.
                dismissAllowingStateLoss()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the caller's lambda so the destroyed fragment no longer holds it.
        alternativeAuthCallback = null
    }

    override fun onResume() {
        super.onResume()

        // A local copy lets the null check smart-cast the mutable property.
        val callback = alternativeAuthCallback
        if (callback != null) {
            fastLoginView.setCallback(callback)
            fastLoginView.setAnotherWayAuth(true)
        }
    }
}

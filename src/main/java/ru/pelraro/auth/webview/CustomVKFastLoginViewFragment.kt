/*
 * Shows a fast-login bottom sheet that can send the user to another login path.
 * setAlternativeAuthCallback stores a view callback, onResume installs it on fastLoginView and
 * turns on the other-way option, and onDestroy drops it. Set the callback before the sheet
 * resumes, or it is not installed until the next resume.
 */
package ru.pelraro.auth.webview

import androidx.fragment.app.FragmentManager
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginView

class CustomVKFastLoginViewFragment : VkFastLoginBottomSheetFragment() {

    private var alternativeAuthCallback: VkFastLoginView.FastLoginViewCallback? = null

    fun setAlternativeAuthCallback(callback: () -> Unit) {
        alternativeAuthCallback = object : VkFastLoginView.FastLoginViewCallback {
            override fun onAnotherWayToLogin() {
                callback.invoke()
                // Runs the caller's action first, then closes the sheet; state loss is allowed so
                // closing does not throw once state is saved.
                dismissAllowingStateLoss()
            }

            override fun onContinueWithNoDataClick() {
                super.onContinueWithNoDataClick()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        alternativeAuthCallback = null
    }

    override fun onResume() {
        super.onResume()
        alternativeAuthCallback?.let {
            fastLoginView.apply {
                setCallback(it)
                setAnotherWayAuth(true)
            }
        }
    }

    fun showAllowingStateLoss(fragmentManager: FragmentManager, tag: String) {
        // Committing with state loss lets the sheet show even after the host saved its state,
        // though this add may be lost on restore.
        fragmentManager.beginTransaction().also {
            it.add(this, tag)
        }.commitAllowingStateLoss()
    }

}

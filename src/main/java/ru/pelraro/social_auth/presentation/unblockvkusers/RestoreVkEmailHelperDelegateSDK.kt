/*
 * Implements RestoreVkEmailHelper by swapping fragments into one container of the host activity
 * and by starting the VK ID change password flow through VkClientAuthLib. The two open methods
 * share replaceFragment and differ only in the fragment shown and in its back stack name and tag.
 * closeRestoreVkEmail passes two callbacks to the library. Success, NotAuthorized and any other
 * error end in restartActivity, while Cancelled only logs.
 */
package ru.pelraro.social_auth.presentation.unblockvkusers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vk.auth.changepassword.VkChangePasswordResult
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.social_auth.presentation.forceauthorizationbyvkid.BeforeRecoveryForceVKIDAuthFragmentSDK
import ru.pelraro.util.log.Log

/**
 * fragmentActivity is used both for fragment transactions and as the activity that gets
 * relaunched, so fragmentContainerId must be a container in that activity's layout.
 */
class RestoreVkEmailHelperDelegateSDK(
    private val fragmentActivity: FragmentActivity,
    private val fragmentContainerId: Int
) : RestoreVkEmailHelper {

    /**
     * With addToBackStack false, pressing Back cannot return to the fragment being replaced.
     */
    override fun openRestoreVkEmail(failUrl: String, addToBackStack: Boolean) {
        replaceFragment(
            fragment = UnblockUsersWebViewFragmentSDK.newInstance(failUrl),
            addToBackStack = addToBackStack,
            backStackName = RESTORE_VK_EMAIL_FRAGMENT,
            tag = RESTORE_VK_EMAIL_TAG
        )

        log.d("Open UnblockUsersWebViewFragment")
    }

    /**
     * Uses its own back stack name and tag, so this screen can be found or popped separately from
     * the web view screen.
     */
    override fun openRestoreVkEmailForBlockedEmail(
        blockedEmail: String,
        failUrl: String,
        addToBackStack: Boolean
    ) {
        replaceFragment(
            fragment = BeforeRecoveryForceVKIDAuthFragmentSDK.newInstance(blockedEmail, failUrl),
            addToBackStack = addToBackStack,
            backStackName = GO_TO_RESTORE_FRAGMENT,
            tag = GO_TO_RESTORE_FRAGMENT_TAG
        )
        log.d("Open BeforeRecoveryForceVKIDAuthFragment")

    }

    /**
     * Pops no fragments itself; what happens next depends on the change password result delivered
     * to showSuccess or onErrorChangePass.
     */
    override fun closeRestoreVkEmail() {
        VkClientAuthLib.changePassword(
            fragmentActivity,
            ::showSuccess,
            ::onErrorChangePass
        )
        log.d("Start VkClientAuthLib.changePassword")
    }

    /**
     * Cancelled leaves the current screen untouched. NotAuthorized and every other error subtype
     * both restart the activity and differ only in the log line.
     */
    private fun onErrorChangePass(errorResult: VkChangePasswordResult.Error) {
        when (errorResult) {
            is VkChangePasswordResult.Error.Cancelled -> log.d("VK ID change password cancel")
            is VkChangePasswordResult.Error.NotAuthorized -> onNotAuthorized()
            else -> onUnknownError()
        }
    }

    private fun showSuccess() {
        log.d("VK ID change password success")
        restartActivity()
    }

    private fun onNotAuthorized() {
        log.d("VK ID change password not autorized error")
        restartActivity()
    }

    // Relaunches the current activity with the same intent and without a transition animation
    private fun restartActivity() {
        // The same intent object is reused, so the relaunched instance receives the same action
        // and extras.
        val intent = fragmentActivity.intent
        fragmentActivity.startActivity(intent)
        fragmentActivity.finish()
        fragmentActivity.overridePendingTransition(0, 0)
    }

    private fun onUnknownError() {
        log.d("VK ID change password unknown error")
        restartActivity()
    }

    /**
     * Whatever sits in the container is replaced. A back stack entry is added only when requested.
     * commitAllowingStateLoss lets the commit go through after state was saved, but the change can
     * then be lost on restore.
     */
    private fun replaceFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        backStackName: String,
        tag: String
    ) {
        fragmentActivity?.supportFragmentManager?.apply {
            beginTransaction().apply {
                replace(fragmentContainerId, fragment, tag)
                if (addToBackStack) {
                    addToBackStack(backStackName)
                }
            }.commitAllowingStateLoss()
        }
    }

    private companion object {
        val log = Log.getLog("RestoreVkEmailHelperDelegateSDK")
        private const val RESTORE_VK_EMAIL_FRAGMENT = "unblock_vk_email_webview_fragment_name"
        private const val RESTORE_VK_EMAIL_TAG = "unblock_vk_email_webview_fragment_tag"
        private const val GO_TO_RESTORE_FRAGMENT = "go_to_restore_fragment_name"
        private const val GO_TO_RESTORE_FRAGMENT_TAG = "go_to_restore_fragment_tag"
    }
}

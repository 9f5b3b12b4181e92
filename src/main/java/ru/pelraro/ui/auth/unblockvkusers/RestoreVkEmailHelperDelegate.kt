/*
 * Implements RestoreVkEmailHelper for a FragmentActivity by putting fragments into parentViewId
 * and handing the password change to VkClientAuthLib. openRestoreVkEmail shows a web view of
 * failUrl, and openRestoreVkEmailForBlockedEmail shows a VK ID authorization screen for the
 * blocked email instead. Both replace the current fragment, commit with state loss allowed, and
 * add a named back stack entry only when asked. closeRestoreVkEmail starts the change-password
 * flow. Success, NotAuthorized and any other error each log and then restart the activity, while
 * Cancelled only logs and keeps the current screen.
 */
package ru.pelraro.ui.auth.unblockvkusers

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

import com.vk.auth.changepassword.VkChangePasswordResult
import com.vk.auth.main.VkClientAuthLib

import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.BeforeRecoveryForceVKIDAuthFragment
import ru.pelraro.util.log.Log

class RestoreVkEmailHelperDelegate(private val activity: FragmentActivity, @IdRes private val parentViewId: Int) : RestoreVkEmailHelper {

    private val restoreFragmentTag = "go_to_restore_fragment_tag"
    private val restoreFragmentName = "go_to_restore_fragment_name"

    private val webViewFragmentTag = "unblock_vk_email_webview_fragment_tag"
    private val webViewFragmentName = "unblock_vk_email_webview_fragment_name"

    private val log = Log.getLog("RestoreVkEmailHelperDelegate")

    private fun onChangePass() {
        logChangePassSuccess()
    }

    private fun onErrorChangePass(fail: VkChangePasswordResult.Error) {
        when (fail) {
            is VkChangePasswordResult.Error.Cancelled -> log.d("VK ID change password cancel")
            is VkChangePasswordResult.Error.NotAuthorized -> logNotAuthorizedError()
            else -> logUnknownError()
        }
    }

    private fun restartActivity() {
        // The activity is started again with its own intent and then finished, and
        // overridePendingTransition(0, 0) turns off the transition animation.
        activity.startActivity(activity.intent)
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    private fun logNotAuthorizedError() {
        log.d("VK ID change password not autorized error")
        restartActivity()
    }

    private fun logUnknownError() {
        log.d("VK ID change password unknown error")
        restartActivity()
    }

    private fun logChangePassSuccess() {
        log.d("VK ID change password success")
        restartActivity()
    }

    override fun openRestoreVkEmail(failUrl: String, addToBackStack: Boolean) {
        val fragment = UnblockUsersWebViewFragment.newInstance(failUrl)

        activity.supportFragmentManager
            .beginTransaction()
            .replace(parentViewId, fragment, webViewFragmentTag)
            .apply { if (addToBackStack) addToBackStack(webViewFragmentName) }
            .commitAllowingStateLoss()

        log.d("Open UnblockUsersWebViewFragment")
    }

    override fun openRestoreVkEmailForBlockedEmail(
        blockedEmail: String,
        failUrl: String,
        addToBackStack: Boolean
    ) {

        val fragment = BeforeRecoveryForceVKIDAuthFragment.newInstance(blockedEmail, failUrl)

        activity.supportFragmentManager
            .beginTransaction()
            .replace(parentViewId, fragment, restoreFragmentTag)
            .apply { if (addToBackStack) addToBackStack(restoreFragmentName) }
            .commitAllowingStateLoss()

        log.d("Open BeforeRecoveryForceVKIDAuthFragment")
    }

    override fun closeRestoreVkEmail() {
        // The bound member references receive the library's success and error outcomes.
        VkClientAuthLib.changePassword(activity, ::onChangePass, ::onErrorChangePass)

        log.d("Start VkClientAuthLib.changePassword")
    }
}

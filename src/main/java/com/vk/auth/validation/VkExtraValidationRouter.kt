package com.vk.auth.validation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.delegates.validatephone.VkValidatePhoneRouter
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkClientAuthLib

/** Opens the pages phone validation may lead to outside the sign-in flow. */
open class VkExtraValidationRouter(protected val activity: FragmentActivity) {

    /**
     * Opens the account's phone settings page. The page is opened in the system browser, so the
     * token of the info is not handed on: the user signs in on the page.
     */
    open fun openChangePhone(info: VkChangePhoneRouterInfo) {
        val uri = Uri.parse(VkClientAuthLib.passportUrl).buildUpon()
            .appendPath(CHANGE_PHONE_PATH)
            .build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /** Opens the sign-in host on the validation step that [info] names. */
    open fun openValidation(info: VkValidateRouterInfo) {
        val intent = Intent(activity, AuthLibBridge.authActivityClass)
            .putExtra(VkValidateRouterInfo.KEY_VALIDATION_DATA, info)
        activity.startActivity(intent)
    }

    /** Opens the sign-in host on the check of the code the server sent to the phone being validated. */
    open fun openPhoneCheck(info: VkValidatePhoneRouterInfo) {
        VkValidatePhoneRouter(activity, false, null).openAuthAfterPhoneConfirmation(info)
    }

    private companion object {
        const val CHANGE_PHONE_PATH = "phone"
    }
}

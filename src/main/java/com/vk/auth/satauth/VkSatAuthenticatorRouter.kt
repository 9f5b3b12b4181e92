/*
 * Forwards the SAT contract's two navigation calls to a phone-validation router and a password
 * router. Both are created once from the same context when this router is built.
 */
package com.vk.auth.satauth

import android.content.Context
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.delegates.password.VkNeedPasswordRouter
import com.vk.auth.delegates.validatephone.VkValidatePhoneRouter
import com.vk.auth.ui.password.askpassword.VkAskPasswordData

internal class VkSatAuthenticatorRouter(context: Context) : VkSatAuthenticatorContract.Router {

    /**
     * The flag and null arguments are passed unchanged for both routers.
     */
    private val validatePhoneRouter = VkValidatePhoneRouter(context, false, null)
    private val needPasswordRouter: VkNeedPasswordRouter = VkNeedPasswordRouter(context, null)

    override fun openAuthAfterPhoneConfirmation(data: VkValidatePhoneRouterInfo) {
        validatePhoneRouter.openAuthAfterPhoneConfirmation(data)
    }

    override fun openEnterPassword(data: VkAskPasswordData) {
        needPasswordRouter.openEnterPassword(data)
    }
}

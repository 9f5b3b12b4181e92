package com.vk.auth.verification.checkaccess.router

import android.content.Context
import android.content.Intent
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.restore.RestoreReason
import com.vk.auth.ui.password.askpassword.VkAskPasswordActivity
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.core.extensions.startActivityWithNewTaskFlag

/**
 * The passport and restore routes, which both kinds of the check screen share; the SMS code
 * screen opens in the kind of the password screen it follows.
 */
abstract class VkCheckAccessBaseRouter(protected val context: Context) : VkCheckAccessContract.Router {

    override fun openPassportScreen(info: VkPassportRouterInfo) {
        VkClientAuthLib.openPassport(context, info.accessToken)
    }

    /** Restore runs in the auth activity, as from the ask-password screen. */
    override fun openRestoreScreen(reason: RestoreReason) {
        context.startActivityWithNewTaskFlag(
            Intent(context, AuthLibBridge.authActivityClass)
                .putExtra(VkAskPasswordActivity.KEY_SCREEN, VkAskPasswordActivity.SCREEN_RESTORE)
        )
    }
}

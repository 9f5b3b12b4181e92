/*
 * Opens the SMS access check as a separate activity that hosts SmsCheckAccessFragment inside
 * VkBrowserActivity, instead of adding it to the current screen.
 */
package com.vk.auth.delegates.checkaccess

import android.content.Context
import com.vk.auth.verification.checkaccess.BaseSmsCheckAccessFragment
import com.vk.auth.verification.checkaccess.SmsCheckAccessFragment
import com.vk.auth.verification.checkaccess.router.VkCheckAccessBaseRouter
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.superapp.browser.ui.VkBrowserActivity

/** For the fullscreen password screen: the SMS code check opens as a screen of its own. */
class VkCheckAccessFragmentRouter(context: Context) : VkCheckAccessBaseRouter(context) {

    override fun openCheckAccessScreen(
        satToken: String?,
        isFullscreenFlow: Boolean,
        maskedPhone: String?,
        forceExternalApi: Boolean,
    ) {
        // satToken, maskedPhone and forceExternalApi reach the fragment only through the bundle
        // built by createArgsForAccessValidation, so they must be read back from its arguments
        // there.
        context.startActivityWithNewTaskFlag(
            VkBrowserActivity.createIntent(
                context = context,
                fragmentClass = SmsCheckAccessFragment::class.java,
                args = BaseSmsCheckAccessFragment.createArgsForAccessValidation(satToken, maskedPhone, forceExternalApi)
            )
        )
    }
}

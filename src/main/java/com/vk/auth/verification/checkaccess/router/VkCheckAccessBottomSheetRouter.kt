package com.vk.auth.verification.checkaccess.router

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vk.auth.verification.checkaccess.BaseSmsCheckAccessFragment
import com.vk.auth.verification.checkaccess.SmsCheckAccessBottomSheetFragment
import com.vk.core.extensions.toActivitySafe

/** For the password sheet: the SMS code check opens as a sheet over the same activity. */
class VkCheckAccessBottomSheetRouter(context: Context) : VkCheckAccessBaseRouter(context) {

    override fun openCheckAccessScreen(
        satToken: String?,
        isFullscreenFlow: Boolean,
        maskedPhone: String?,
        forceExternalApi: Boolean,
    ) {
        // Without a hosting activity there is no fragment manager to show the sheet in.
        val activity = context.toActivitySafe() as? FragmentActivity ?: return
        SmsCheckAccessBottomSheetFragment().apply {
            arguments = BaseSmsCheckAccessFragment.createArgsForAccessValidation(satToken, maskedPhone, forceExternalApi)
        }.show(activity.supportFragmentManager, TAG)
    }

    private companion object {
        const val TAG = "SmsCheckAccess"
    }
}

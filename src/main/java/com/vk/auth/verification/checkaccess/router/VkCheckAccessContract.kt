package com.vk.auth.verification.checkaccess.router

import com.vk.auth.restore.RestoreReason
import com.vk.auth.validation.VkPassportRouterInfo

/** Where the access check (password, then SMS code) sends the user. */
interface VkCheckAccessContract {

    interface Router {
        fun openPassportScreen(info: VkPassportRouterInfo)

        fun openRestoreScreen(reason: RestoreReason)

        /**
         * Opens the SMS code check of the access flow. [forceExternalApi] is set once the SMS factor
         * was asked for explicitly, so a resent code asks for it again.
         */
        fun openCheckAccessScreen(
            satToken: String?,
            isFullscreenFlow: Boolean,
            maskedPhone: String?,
            forceExternalApi: Boolean,
        )
    }
}

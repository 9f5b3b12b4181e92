package com.vk.auth.validation

import com.vk.auth.VkValidatePhoneRouterInfo

/** Continues the sign-in once the phone was sent for confirmation: opens the code check. */
interface AuthAfterPhoneConfirmation {
    fun openAuthAfterPhoneConfirmation(data: VkValidatePhoneRouterInfo)
}

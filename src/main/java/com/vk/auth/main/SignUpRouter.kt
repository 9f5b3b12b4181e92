package com.vk.auth.main

import com.vk.auth.screendata.VkExistingProfileScreenData

/** AuthRouter plus the screens of sign-up. */
interface SignUpRouter : AuthRouter {
    fun openEnterPhone(sid: String? = null)

    fun openEnterPassword(isAdditionalSignUp: Boolean = false)

    /** The sign-up screens that ask for data, in the order a strategy may show them. */
    enum class DataScreen { AGREEMENT, PHONE, NAME, PASSWORD }

    fun openEnterProfile()

    fun openAgreement()

    /** The account a confirmed code belongs to, offered for sign-in. */
    fun openExistingProfile(data: VkExistingProfileScreenData)
}

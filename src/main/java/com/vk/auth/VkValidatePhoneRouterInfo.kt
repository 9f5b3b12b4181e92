package com.vk.auth

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.VerificationScreenData

/**
 * What the phone check screen needs after a phone was sent for validation: the screen data and
 * sid of the check, libverify data when libverify confirms the code, the sign-in meta info and,
 * for a sign-in started with a password, that password.
 */
data class VkValidatePhoneRouterInfo(
    val isAutoValidation: Boolean,
    val authInfo: VerificationScreenData,
    val sid: String,
    val libverifyScreenData: LibverifyScreenData?,
    val vkAuthMetaInfo: VkAuthMetaInfo,
    val password: String? = null,
)

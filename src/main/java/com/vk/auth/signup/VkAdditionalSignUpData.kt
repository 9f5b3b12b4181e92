package com.vk.auth.signup

import android.os.Parcelable
import com.vk.auth.main.VkAuthMetaInfo
import kotlinx.parcelize.Parcelize

/**
 * The server signed the user in but wants more profile data first: the check to continue with
 * ([sid]) and the names of the fields still missing (for example "name", "birthday").
 */
@Parcelize
data class VkAdditionalSignUpData(
    val sid: String,
    val signUpFields: List<String>,
    val authMetaInfo: VkAuthMetaInfo,
) : Parcelable

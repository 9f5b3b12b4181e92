package com.vk.auth.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** When an automatic sign-in started (epoch ms) and which one it was. */
@Parcelize
data class VkAutoLoginMetaInfo(
    val startTime: Long,
    val autoLoginId: String?,
) : Parcelable

package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The mini app an open-app action launches. */
@Parcelize
public data class SuperAppUniversalWidgetActionAppLaunchParamsDto(
    @SerializedName("app_id")
    public val appId: Long,
) : Parcelable

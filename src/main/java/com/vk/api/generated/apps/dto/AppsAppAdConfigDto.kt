/*
 * Carries an app ad config's id and test-mode flag; both are nullable and default to null.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsAppAdConfigDto(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("test_mode")
    val testMode: Boolean? = null,
) : Parcelable

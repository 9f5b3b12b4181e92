/*
 * Gson reads the answer 1 as the string "1" and maps it to OK; value keeps the number.
 */
package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The API's plain success answer (1). */
@Parcelize
public enum class BaseOkResponseDto(
    public val `value`: Int
) : Parcelable {
    @SerializedName("1")
    OK(1),
}

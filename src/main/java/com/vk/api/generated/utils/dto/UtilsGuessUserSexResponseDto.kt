/*
 * Holds the sex guessed by the API as one enum constant; Gson picks the constant whose
 * SerializedName matches the JSON "sex" string.
 */
package com.vk.api.generated.utils.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UtilsGuessUserSexResponseDto(
    /**
     * Определенный пол
     */
    @SerializedName("sex")
    val sex: SexDto
) : Parcelable {
    /**
     * Each constant stores its wire string in value, so code can read it without going through
     * Gson.
     */
    @Parcelize
    enum class SexDto(val value: String) : Parcelable {
        @SerializedName("undefined")
        UNDEFINED("undefined"),
        @SerializedName("female")
        FEMALE("female"),
        @SerializedName("male")
        MALE("male")
    }
}

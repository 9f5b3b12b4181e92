/*
 * Wraps the Android haptic settings found under the "android" key and passes equality and hashing
 * on to AndroidDto.
 */
package ru.pelraro.remotelayout.data.dto.haptic

import com.google.gson.annotations.SerializedName

class HapticDto() {
    @SerializedName("android")
    lateinit var android: AndroidDto
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HapticDto) return false

        if (android != other.android) return false
        return true
    }

    override fun hashCode(): Int {
        // android is lateinit, so this throws when the key was absent from the JSON.
        return android.hashCode()
    }

    override fun toString(): String =
        "HapticDto(" +
                "android=$android" +
        ")"
}

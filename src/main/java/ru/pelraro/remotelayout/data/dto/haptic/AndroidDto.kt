/*
 * Carries an Android haptic effect code from the "effect" key; because the parameter has a
 * default, a no-argument constructor exists, and a missing key leaves -1.
 */
package ru.pelraro.remotelayout.data.dto.haptic

import com.google.gson.annotations.SerializedName

class AndroidDto(
    @SerializedName("effect")
    val effect: Int = -1
) {
    companion object {}
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidDto) return false

        if (effect != other.effect) return false

        return true
    }

    override fun hashCode(): Int {
        return effect.hashCode()
    }

    override fun toString(): String =
        "AndroidDto(" +
                "effect=$effect" +
        ")"
}

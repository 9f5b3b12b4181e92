/*
 * Top-level remote layout configuration: a required layout plus a version number that stays 0.0
 * when the JSON omits it.
 */
package ru.pelraro.remotelayout.data.dto.layout

import com.google.gson.annotations.SerializedName

class RemoteLayoutConfigDto() {
    @SerializedName("layout")
    lateinit var layout: RemoteLayoutDto
        private set

    @SerializedName("version")
    var version: Float = 0.0f
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteLayoutConfigDto) return false

        if (layout != other.layout) return false
        // Float.compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Float.hashCode, so equal configs hash alike.
        if (version.compareTo(other.version) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = layout.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String =
        "RemoteLayoutConfigDto(" +
                "layout=$layout, " +
                "version=$version" +
        ")"
}

/*
 * Base for layout item records, each exposing an item type whose constants Gson maps from
 * lowercase JSON strings such as "custom_label".
 */
package ru.pelraro.remotelayout.data.dto

import com.google.gson.annotations.SerializedName

abstract class ItemDto {
    abstract val type: Type

    enum class Type {
        @SerializedName("button")
        BUTTON,

        @SerializedName("label")
        LABEL,

        @SerializedName("menu")
        MENU,

        @SerializedName("dialog")
        DIALOG,

        @SerializedName("custom_label")
        CUSTOM_LABEL
    }

    companion object
}

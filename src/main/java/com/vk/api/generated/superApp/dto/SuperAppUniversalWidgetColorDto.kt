/*
 * Lists the colour roles a universal widget element can take, each tied to one wire string; Gson
 * reads and writes a constant by its SerializedName, and Parcelize lets a constant travel inside a
 * Bundle or Intent.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A color of a universal widget's element, by its role in the palette. */
@Parcelize
public enum class SuperAppUniversalWidgetColorDto(
    public val `value`: String
) : Parcelable {
    /**
     * For every constant the SerializedName equals the value string, so value gives back exactly
     * the text Gson writes; a string matching no constant is read by Gson's enum adapter as null.
     */
    @SerializedName("accent")
    ACCENT("accent"),

    @SerializedName("icon_tertiary")
    ICON_TERTIARY("icon_tertiary"),

    @SerializedName("text_primary")
    TEXT_PRIMARY("text_primary"),

    @SerializedName("text_secondary")
    TEXT_SECONDARY("text_secondary"),

    @SerializedName("dynamic_blue")
    DYNAMIC_BLUE("dynamic_blue"),

    @SerializedName("dynamic_gray")
    DYNAMIC_GRAY("dynamic_gray"),

    @SerializedName("dynamic_red")
    DYNAMIC_RED("dynamic_red"),

    @SerializedName("dynamic_green")
    DYNAMIC_GREEN("dynamic_green"),

    @SerializedName("dynamic_orange")
    DYNAMIC_ORANGE("dynamic_orange"),

    @SerializedName("dynamic_violet")
    DYNAMIC_VIOLET("dynamic_violet"),
}

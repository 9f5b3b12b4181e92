/*
 * A text block whose Style holds a colour and an optional font weight. The Style comes either from
 * parse, which reads the JSON text object, or from a parcel. TextBlock parcels its text and then
 * its Style; Style writes colour and weight as enum names.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.ui.uniwidgets.config.SuperappTextStylesBridge
import org.json.JSONObject

/** A line of text of a universal widget with its colour and weight. */
data class TextBlock(
    val text: String,
    val style: Style
) : BaseBlock {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<Style>(Style::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeParcelable(style, flags)
    }

    override fun describeContents(): Int = 0

    data class Style(
        val color: WidgetColor = WidgetColor.NONE,
        val weight: SuperappTextStylesBridge.FontWeight? = null
    ) : Parcelable {

        /**
         * The weight is written with writeString(null) when absent and comes back as null through
         * readString, so a missing weight survives the round trip.
         */
        constructor(parcel: Parcel) : this(
            WidgetColor.valueOf(parcel.readString()!!),
            parcel.readString()?.let { SuperappTextStylesBridge.FontWeight.valueOf(it) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(color.name)
            parcel.writeString(weight?.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Style> {

            /**
             * Reads "color" and "weight" of a text object; a null object or missing keys give
             * the primary text colour and no weight.
             */
            fun parse(json: JSONObject?): Style {
                // Matches the colour name to the enum ignoring case, so "dynamic_blue" gives
                // DYNAMIC_BLUE. An empty or unknown name, such as "pink", falls back to
                // TEXT_PRIMARY, not the constructor's NONE default.
                val color = json?.optString("color")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { name -> WidgetColor.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
                    ?: WidgetColor.TEXT_PRIMARY
                // Unlike the colour, the weight is matched only in lowercase, so "bold" or
                // "Medium" gives null.
                val weight = SuperappTextStylesBridge.FontWeight.parse(json?.optString("weight"))
                return Style(color, weight)
            }

            override fun createFromParcel(parcel: Parcel): Style = Style(parcel)

            override fun newArray(size: Int): Array<Style?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<TextBlock> {

        override fun createFromParcel(parcel: Parcel): TextBlock = TextBlock(parcel)

        override fun newArray(size: Int): Array<TextBlock?> = arrayOfNulls(size)
    }
}

package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

/**
 * A picture of a universal widget: server sizes ([image]), or a plain url / drawable resource
 * (header icons), with how it is drawn ([style]) and what a tap does ([action]).
 */
data class ImageBlock(
    val image: WebImage?,
    val imageUrl: String?,
    val imageRes: Int?,
    val style: Style,
    val action: WebAction?,
    val overlayText: String? = null
) : BaseBlock {

    constructor(
        image: WebImage?,
        style: Style,
        action: WebAction?,
        overlayText: String? = null
    ) : this(image, null, null, style, action, overlayText)

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readParcelable<Style>(Style::class.java.classLoader)!!,
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(image, flags)
        parcel.writeString(imageUrl)
        parcel.writeValue(imageRes)
        parcel.writeParcelable(style, flags)
        parcel.writeParcelable(action, flags)
        parcel.writeString(overlayText)
    }

    override fun describeContents(): Int = 0

    data class Style(
        val size: Size = Size.NONE,
        val outline: Outline = Outline.SQUARE,
        val verticalAlign: VerticalAlign = VerticalAlign.TOP
    ) : Parcelable {

        enum class Size { NONE, SMALL, MEDIUM, LARGE }

        enum class Outline {
            APP, SQUARE, CIRCLE, POSTER, TV, RAW;

            companion object {
                /** The "type" of an image style; an unknown or missing one draws the image raw. */
                fun parse(value: String?): Outline = when (value) {
                    "app" -> APP
                    "square" -> SQUARE
                    "circle" -> CIRCLE
                    "poster" -> POSTER
                    "tv" -> TV
                    else -> RAW
                }
            }
        }

        constructor(parcel: Parcel) : this(
            Size.valueOf(parcel.readString()!!),
            Outline.valueOf(parcel.readString()!!),
            VerticalAlign.valueOf(parcel.readString()!!)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(size.name)
            parcel.writeString(outline.name)
            parcel.writeString(verticalAlign.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Style> {
            override fun createFromParcel(parcel: Parcel): Style = Style(parcel)

            override fun newArray(size: Int): Array<Style?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ImageBlock> {

        /**
         * An image object is either a reference to a user, group or mini app of [objects]
         * ("type" + "object_id") or inline sizes ("items"). Its own "style" wins over [style] and is
         * drawn MEDIUM, as in the DTO mapper. Returns null when no picture can be found.
         */
        fun parse(json: JSONObject, objects: WidgetObjects, style: Style): ImageBlock? {
            val type = json.optString("type")
            val image: WebImage? = if (json.has("object_id")) {
                val id = json.optLong("object_id")
                when (type) {
                    "user", "profile" -> objects.users[id]?.photo
                    "group" -> objects.groups[id]?.photo
                    "app", "mini_app" -> objects.apps[id]?.icon
                    else -> null
                }
            } else {
                json.optJSONArray("items")?.let { WebImage.CREATOR.parse(it) }
            }
            image ?: return null
            val ownStyle = json.optJSONObject("style")?.let {
                Style(
                    size = Style.Size.MEDIUM,
                    outline = Style.Outline.parse(it.optString("type")),
                    verticalAlign = VerticalAlign.parse(it.optString("vertical_align")) ?: VerticalAlign.TOP
                )
            }
            val action = WebAction.parse(json.optJSONObject("action"))
            val overlayText = json.optString("overlay_text").takeIf { it.isNotEmpty() }
            return ImageBlock(image, ownStyle ?: style, action, overlayText)
        }

        override fun createFromParcel(parcel: Parcel): ImageBlock = ImageBlock(parcel)

        override fun newArray(size: Int): Array<ImageBlock?> = arrayOfNulls(size)
    }
}

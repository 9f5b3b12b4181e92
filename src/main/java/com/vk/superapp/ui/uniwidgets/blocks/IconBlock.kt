/*
 * An icon block and its Style, both parcelled by hand. IconBlock writes image, style and action as
 * nested parcelables. Style writes its size, colour and vertical alignment as enum names and reads
 * them back with valueOf. Both readers must follow the order their writers use.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction

/** A small tinted icon of a universal widget (informer rows, buttons). */
data class IconBlock(
    val image: WebImage,
    val style: Style,
    val action: WebAction?
) : BaseBlock {

    /**
     * Image and style must be present when read (the !! checks); only action may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WebImage>(WebImage::class.java.classLoader)!!,
        parcel.readParcelable<Style>(Style::class.java.classLoader)!!,
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(style, flags)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int = 0

    enum class Size { SMALL, MEDIUM }

    /**
     * Every field has a default, so Style() gives a SMALL icon with WidgetColor.NONE (the view's
     * own colour), aligned TOP.
     */
    data class Style(
        val size: Size = Size.SMALL,
        val color: WidgetColor = WidgetColor.NONE,
        val verticalAlign: VerticalAlign = VerticalAlign.TOP
    ) : Parcelable {

        /**
         * A name that is no longer one of the constants makes valueOf throw
         * IllegalArgumentException.
         */
        constructor(parcel: Parcel) : this(
            Size.valueOf(parcel.readString()!!),
            WidgetColor.valueOf(parcel.readString()!!),
            VerticalAlign.valueOf(parcel.readString()!!)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(size.name)
            parcel.writeString(color.name)
            parcel.writeString(verticalAlign.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Style> {
            override fun createFromParcel(parcel: Parcel): Style = Style(parcel)

            override fun newArray(size: Int): Array<Style?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<IconBlock> {
        override fun createFromParcel(parcel: Parcel): IconBlock = IconBlock(parcel)

        override fun newArray(size: Int): Array<IconBlock?> = arrayOfNulls(size)
    }
}

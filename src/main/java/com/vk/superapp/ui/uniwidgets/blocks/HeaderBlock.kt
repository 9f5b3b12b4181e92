/*
 * Holds a widget header made of an optional image, optional title text and an optional promo
 * label, and carries it as a Parcelable. create builds a header from raw values, leaving out the
 * image when no icon source is given and the title when the header text is empty. When neither
 * remains, create returns EmptyBlock instead. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and all three may be null.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable

class HeaderBlock(
    val imageBlock: ImageBlock?,
    val textBlock: TextBlock?,
    val promoLabel: String?
) : BaseBlock {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ImageBlock::class.java.classLoader),
        parcel.readParcelable(TextBlock::class.java.classLoader),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageBlock, flags)
        parcel.writeParcelable(textBlock, flags)
        parcel.writeString(promoLabel)
    }

    companion object CREATOR : Parcelable.Creator<HeaderBlock> {

        fun create(
            iconUrl: String?,
            iconRes: Int?,
            header: String?,
            promoLabel: String?
        ): BaseBlock {
            // An image is built when either source is present, so an empty iconUrl with a set
            // iconRes still yields an image and passes the empty url through.
            val imageBlock = if (iconUrl.isNullOrEmpty() && iconRes == null) {
                null
            } else {
                val imageStyle = ImageBlock.Style(ImageBlock.Style.Size.NONE, ImageBlock.Style.Outline.SQUARE)
                ImageBlock(null, iconUrl, iconRes, imageStyle, null)
            }

            val titleBlock = if (header.isNullOrEmpty()) {
                null
            } else {
                TextBlock(header, TextBlock.Style(WidgetColor.NONE))
            }

            // A promo label alone is not enough: with no image and no title, promoLabel is
            // discarded and EmptyBlock is returned, which is why the return type is BaseBlock.
            return if (imageBlock == null && titleBlock == null) {
                EmptyBlock
            } else {
                HeaderBlock(imageBlock, titleBlock, promoLabel)
            }
        }

        override fun createFromParcel(parcel: Parcel): HeaderBlock {
            return HeaderBlock(parcel)
        }

        override fun newArray(size: Int): Array<HeaderBlock?> {
            return arrayOfNulls(size)
        }
    }
}

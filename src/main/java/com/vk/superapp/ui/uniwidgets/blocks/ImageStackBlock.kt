/*
 * Builds a stack of images from widget JSON and passes it between Android components as a
 * Parcelable. parse turns each entry of "items" into an ImageBlock with a fixed medium square
 * style, and reads the count from "last_image_text". The Parcel constructor must read fields in
 * the order writeToParcel writes them: the list first, then the count.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.toIntSafe
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

class ImageStackBlock(
    val items: List<ImageBlock>,
    val count: Int
) : BaseBlock {
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ImageBlock.CREATOR)!!,
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeTypedList(items)
            writeInt(count)
        }
    }

    companion object CREATOR : Parcelable.Creator<ImageStackBlock> {

        fun parse(json: JSONObject?): ImageStackBlock? {
            json ?: return null

            // The action is parsed once and the same object is given to every ImageBlock in the
            // stack.
            val action = WebAction.parse(json.optJSONObject("action"))

            // getJSONArray throws when "items" is absent, so that key is required while "action"
            // is optional.
            val jsonItems = json.getJSONArray("items")
            val items = ArrayList<ImageBlock>(jsonItems.length())

            for (i in 0 until jsonItems.length()) {
                val jsonItem = jsonItems.getJSONObject(i)
                val sizes = WebImage.CREATOR.parse(jsonItem.getJSONArray("sizes"))
                val style = ImageBlock.Style(
                    ImageBlock.Style.Size.MEDIUM,
                    ImageBlock.Style.Outline.SQUARE
                )

                items.add(ImageBlock(sizes, style, action))
            }

            // For example, "+5" loses its plus sign and gives 5; whenever toIntSafe returns null,
            // the count falls back to 0.
            val count = json.optString("last_image_text").removePrefix("+").toIntSafe() ?: 0

            return ImageStackBlock(items, count)
        }

        override fun createFromParcel(parcel: Parcel): ImageStackBlock {
            return ImageStackBlock(parcel)
        }

        override fun newArray(size: Int): Array<ImageStackBlock?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a list of avatar image blocks plus a separate count, built from JSON by parse and carried
 * across Android parcels. parse turns each object in "items" into an ImageBlock styled with no
 * size and a circular outline, then drops the entries for which ImageBlock parsing gave null. The
 * parcel constructor must read the fields in the same order writeToParcel writes them: the list
 * first, then the count.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

class AvatarStackBlock(
    val items: List<ImageBlock>,
    val count: Int
) : BaseBlock {

    /**
     * The !! throws if the parcel holds a null list where the items should be.
     */
    constructor(source: Parcel) : this(
        items = source.createTypedArrayList(ImageBlock.CREATOR)!!,
        count = source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(items)
        dest.writeInt(count)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AvatarStackBlock> {

        const val MAX_ITEM_COUNT = 3

        override fun createFromParcel(source: Parcel): AvatarStackBlock {
            return AvatarStackBlock(source)
        }

        override fun newArray(size: Int): Array<AvatarStackBlock?> = arrayOfNulls(size)

        /**
         * A null object yields no block, while an empty object yields a block with no items.
         */
        fun parse(json: JSONObject?, objects: WidgetObjects): AvatarStackBlock? {
            if (json == null) {
                return null
            }
            // A missing or non-array "items" gives null here, which ends as an empty
            // list.
            val itemsJSON = json.optJSONArray("items")
            val items = itemsJSON?.let {
                // Entries that are not JSON objects are skipped by optJSONObject, so the list can
                // end up shorter than the array. It allows nulls because ImageBlock parsing may
                // return none; those are removed below.
                val tempItems = ArrayList<ImageBlock?>(itemsJSON.length())
                repeat(times = itemsJSON.length()) { index ->
                    itemsJSON.optJSONObject(index)?.let {
                        tempItems.add(
                            ImageBlock.CREATOR.parse(
                                it,
                                objects,
                                ImageBlock.Style(
                                    ImageBlock.Style.Size.NONE,
                                    ImageBlock.Style.Outline.CIRCLE
                                )
                            )
                        )
                    }
                }
                tempItems
            }
            // The count is read on its own and not taken from the list size. optInt gives 0 when
            // "count" is missing or not a number.
            return AvatarStackBlock(
                items = items?.filterNotNull() ?: emptyList(),
                count = json.optInt("count")
            )
        }
    }
}

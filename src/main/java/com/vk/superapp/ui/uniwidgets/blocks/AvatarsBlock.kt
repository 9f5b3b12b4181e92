/*
 * Wraps a list of image blocks so it can travel through a parcel; it has no JSON parsing of its
 * own.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable

class AvatarsBlock(
    val list: List<ImageBlock>
) : BaseBlock {

    /**
     * The !! throws if the parcel holds a null list.
     */
    constructor(source: Parcel) : this(
        list = source.createTypedArrayList(ImageBlock.CREATOR)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AvatarsBlock> {

        override fun createFromParcel(source: Parcel): AvatarsBlock {
            return AvatarsBlock(source)
        }

        override fun newArray(size: Int): Array<AvatarsBlock?> = arrayOfNulls(size)
    }

}

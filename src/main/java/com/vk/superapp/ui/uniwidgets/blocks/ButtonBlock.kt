/*
 * A button block parcelled by hand. writeToParcel writes title, icon, action and the style's name,
 * and the Parcel constructor reads them back in that same order. Both sides must change together,
 * or the fields would be read from the wrong places.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction

/** A button of a universal widget: its title, optional icon, tap action and look. */
data class ButtonBlock(
    val title: String,
    val icon: IconBlock?,
    val action: WebAction?,
    val style: Style
) : BaseBlock {

    enum class Style { PRIMARY, SECONDARY, TERTIARY, OUTLINE, OUTLINE_TEXT }

    /**
     * The title must be non-null (the !! check). Style is read by name, so valueOf throws if the
     * name is not one of the constants.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<IconBlock>(IconBlock::class.java.classLoader),
        parcel.readParcelable<WebAction>(WebAction::class.java.classLoader),
        Style.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeParcelable(icon, flags)
        parcel.writeParcelable(action, flags)
        parcel.writeString(style.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ButtonBlock> {
        override fun createFromParcel(parcel: Parcel): ButtonBlock = ButtonBlock(parcel)

        override fun newArray(size: Int): Array<ButtonBlock?> = arrayOfNulls(size)
    }
}

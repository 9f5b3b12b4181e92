/*
 * Holds a title-and-subtitle mini widget and its Parcel round trip. The shared fields (type,
 * action, image, icon alignment, uid, customImage, enabled) go to MiniWidgetItem, and only title
 * and subtitle are kept here. The Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.widgets.miniwidgets.MiniWidgetItem.HeaderIconAlign

/**
 * A mini widget showing a title and a subtitle under its header icon.
 */
public class DefaultMiniWidget(
    override val type: String,
    override val action: WebAction?,
    override val image: WebImage?,
    override val headerIconAlign: HeaderIconAlign,
    override val uid: String,
    override val customImage: Boolean,
    enabled: Boolean,
    public val title: String,
    public val subtitle: String
) : MiniWidgetItem(type, action, image, headerIconAlign, uid, customImage, enabled) {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public constructor(parcel: Parcel) : this(
        type = parcel.readString().orEmpty(),
        action = parcel.readParcelable(WebAction::class.java.classLoader),
        image = parcel.readParcelable(WebImage::class.java.classLoader),
        headerIconAlign = HeaderIconAlign.values()[parcel.readInt()],
        uid = parcel.readString().orEmpty(),
        customImage = parcel.readInt() != 0,
        enabled = parcel.readInt() != 0,
        title = parcel.readString().orEmpty(),
        subtitle = parcel.readString().orEmpty()
    )

    /**
     * The write order is the contract with the Parcel constructor. Booleans are written as 1 or 0
     * and read back as != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(action, flags)
        parcel.writeParcelable(image, flags)
        // The alignment travels as its ordinal and is restored by indexing
        // HeaderIconAlign.values().
        parcel.writeInt(headerIconAlign.ordinal)
        parcel.writeString(uid)
        parcel.writeInt(if (customImage) 1 else 0)
        // enabled is a plain constructor parameter, not a property, so its value is written from
        // the superclass's isEnabled.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is the Parcelable.Creator for this class and routes each Parcel to the Parcel
     * constructor.
     */
    public companion object CREATOR : Parcelable.Creator<DefaultMiniWidget> {
        override fun createFromParcel(parcel: Parcel): DefaultMiniWidget = DefaultMiniWidget(parcel)

        override fun newArray(size: Int): Array<DefaultMiniWidget?> = arrayOfNulls(size)
    }
}

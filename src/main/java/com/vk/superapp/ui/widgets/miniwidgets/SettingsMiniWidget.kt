/*
 * Holds a settings mini widget with a title and moves it through Android Parcels. writeToParcel
 * and the Parcel constructor must handle the same six fields in the same order. customImage and
 * isEnabled are fixed to false and true and are never written.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.widgets.miniwidgets.MiniWidgetItem.HeaderIconAlign

public class SettingsMiniWidget(
    override val type: String,
    override val action: WebAction?,
    override val image: WebImage?,
    override val headerIconAlign: HeaderIconAlign,
    override val uid: String,
    public val title: String
) : MiniWidgetItem(type, action, image, headerIconAlign, uid, customImage = false, isEnabled = true) {

    public constructor(parcel: Parcel) : this(
        type = parcel.readString()!!,
        action = parcel.readParcelable(WebAction::class.java.classLoader),
        image = parcel.readParcelable(WebImage::class.java.classLoader),
        headerIconAlign = HeaderIconAlign.values()[parcel.readInt()],
        uid = parcel.readString()!!,
        title = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(action, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeInt(headerIconAlign.ordinal)
        parcel.writeString(uid)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery looks up this object by the name CREATOR. createFromParcel
     * delegates to the Parcel constructor.
     */
    public companion object CREATOR : Parcelable.Creator<SettingsMiniWidget> {
        override fun createFromParcel(parcel: Parcel): SettingsMiniWidget {
            return SettingsMiniWidget(parcel)
        }

        override fun newArray(size: Int): Array<SettingsMiniWidget?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a currency rate mini widget and its Parcel round trip. The currency name, change in
 * percent, default symbol and default value are its own fields, and the rest go to MiniWidgetItem.
 * customImage is fixed to false in the superclass call. For that reason it has no slot in the
 * parcel, unlike DefaultMiniWidget, and the Parcel constructor reads one int fewer.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.widgets.miniwidgets.MiniWidgetItem.HeaderIconAlign

/**
 * A mini widget showing one currency rate: its name, value with symbol and the change in percent.
 * Its header icon is never cropped.
 */
public class ExchangeMiniWidget(
    override val type: String,
    override val action: WebAction?,
    override val image: WebImage?,
    override val headerIconAlign: HeaderIconAlign,
    override val uid: String,
    enabled: Boolean,
    public val currencyName: String,
    public val currencyDeltaPercent: String,
    public val currencyDefaultSymbol: String,
    public val currencyDefaultValue: Double
) : MiniWidgetItem(type, action, image, headerIconAlign, uid, customImage = false, isEnabled = enabled) {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public constructor(parcel: Parcel) : this(
        type = parcel.readString().orEmpty(),
        action = parcel.readParcelable(WebAction::class.java.classLoader),
        image = parcel.readParcelable(WebImage::class.java.classLoader),
        headerIconAlign = HeaderIconAlign.values()[parcel.readInt()],
        uid = parcel.readString().orEmpty(),
        enabled = parcel.readInt() != 0,
        currencyName = parcel.readString().orEmpty(),
        currencyDeltaPercent = parcel.readString().orEmpty(),
        currencyDefaultSymbol = parcel.readString().orEmpty(),
        currencyDefaultValue = parcel.readDouble()
    )

    /**
     * The order must match the Parcel constructor. No customImage is written, so isEnabled comes
     * right after uid here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(action, flags)
        parcel.writeParcelable(image, flags)
        parcel.writeInt(headerIconAlign.ordinal)
        parcel.writeString(uid)
        // enabled is stored as 1 or 0 and read back as != 0.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeString(currencyName)
        // The percent change is written as the string it holds, with no numeric parsing.
        parcel.writeString(currencyDeltaPercent)
        parcel.writeString(currencyDefaultSymbol)
        // The value is written last as a double and read back with readDouble, so it keeps full
        // precision.
        parcel.writeDouble(currencyDefaultValue)
    }

    override fun describeContents(): Int = 0

    public companion object CREATOR : Parcelable.Creator<ExchangeMiniWidget> {
        override fun createFromParcel(parcel: Parcel): ExchangeMiniWidget = ExchangeMiniWidget(parcel)

        override fun newArray(size: Int): Array<ExchangeMiniWidget?> = arrayOfNulls(size)
    }
}

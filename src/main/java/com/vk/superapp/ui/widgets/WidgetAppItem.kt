package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import org.json.JSONArray
import org.json.JSONObject

/**
 * One app of a promo widget: the app id (resolved against the apps the response carries), the
 * title and icon to show.
 */
data class WidgetAppItem(
    val appId: Long,
    val title: String,
    val image: WebImage?,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(WebImage::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(appId)
        parcel.writeString(title)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetAppItem> {
        fun parse(json: JSONObject): WidgetAppItem = WidgetAppItem(
            appId = json.optLong("app_id"),
            title = json.optString("title"),
            image = json.optJSONArray("image")?.let { WebImage.parse(it) },
        )

        /**
         * Entries that are not objects are skipped; a missing array gives an empty list.
         */
        fun parseList(array: JSONArray?): List<WidgetAppItem> {
            array ?: return emptyList()
            return (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::parse) }
        }

        override fun createFromParcel(parcel: Parcel): WidgetAppItem = WidgetAppItem(parcel)

        override fun newArray(size: Int): Array<WidgetAppItem?> = arrayOfNulls(size)
    }
}

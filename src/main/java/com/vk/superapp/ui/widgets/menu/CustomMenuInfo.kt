/*
 * Carries one menu or dock entry as a Parcelable and builds it from a JSON object. Its uid fulfils
 * WidgetInnerPayload, so an inner payload update can be matched to this entry.
 */
package com.vk.superapp.ui.widgets.menu

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.widgets.WidgetInnerPayload
import org.json.JSONObject

/**
 * One entry of a showcase menu or dock block (or its footer): the uid that item payload updates
 * look for, its title, icon and the action a tap runs.
 */
data class CustomMenuInfo(
    override val uid: String,
    val title: String,
    val image: WebImage?,
    val action: WebAction?,
) : Parcelable, WidgetInnerPayload {

    /**
     * Reads in the order writeToParcel writes. Strings go through orEmpty, so a null read gives an
     * empty string, while image and action may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(WebImage::class.java.classLoader),
        parcel.readParcelable(WebAction::class.java.classLoader),
    )

    /**
     * The order uid, title, image, action must match the Parcel constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeParcelable(image, flags)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CustomMenuInfo> {
        /**
         * A missing "uid" or "title" becomes an empty string through optString. The image is
         * parsed only when "image" is a JSON array. The action object, possibly null, is handed
         * straight to WebAction.parse.
         */
        fun parse(json: JSONObject): CustomMenuInfo = CustomMenuInfo(
            uid = json.optString("uid"),
            title = json.optString("title"),
            image = json.optJSONArray("image")?.let { WebImage.parse(it) },
            action = WebAction.parse(json.optJSONObject("action")),
        )

        override fun createFromParcel(parcel: Parcel): CustomMenuInfo = CustomMenuInfo(parcel)

        override fun newArray(size: Int): Array<CustomMenuInfo?> = arrayOfNulls(size)
    }
}

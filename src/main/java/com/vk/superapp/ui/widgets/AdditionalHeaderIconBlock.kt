/*
 * Builds an optional header icon, an image plus the action it triggers, from a widget's JSON
 * payload, and carries it between Android components as a Parcelable. parse is the JSON entry
 * point. The Parcel constructor and writeToParcel must agree on field order: image first, then
 * action.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

data class AdditionalHeaderIconBlock(
    val originalImage: WebImage?,
    val action: WebAction?
): Parcelable {

    companion object CREATOR : Parcelable.Creator<AdditionalHeaderIconBlock> {
        fun parse(
            payload: JSONObject
        ): AdditionalHeaderIconBlock? {
            val headerIconBlock = payload.optJSONObject("additional_header_icon")
            val image = headerIconBlock?.optJSONObject("image")
            val action = WebAction.parse(image?.optJSONObject("action"), payload)
            // Only an inline image yields a block; a missing icon, a missing image or any other
            // type returns null, even though the action was already parsed. A missing type or
            // items key throws JSONException.
            return if (image != null && image.getString("type") == "inline") {
                AdditionalHeaderIconBlock(
                    originalImage = WebImage.CREATOR.parse(
                        image.getJSONArray("items")
                    ),
                    action = action
                )
            } else {
                null
            }
        }

        override fun createFromParcel(parcel: Parcel): AdditionalHeaderIconBlock {
            return AdditionalHeaderIconBlock(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalHeaderIconBlock?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        originalImage = parcel.readParcelable(WebImage::class.java.classLoader),
        action = parcel.readParcelable(WebAction::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originalImage, flags)
        parcel.writeParcelable(action, flags)
    }
}

package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** One size of a picture: its address and pixel size. */
data class WebImageSize(
    val url: String,
    val height: Int,
    val width: Int,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(height)
        dest.writeInt(width)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebImageSize> {
        override fun createFromParcel(source: Parcel) =
            WebImageSize(source.readString().orEmpty(), source.readInt(), source.readInt())

        override fun newArray(size: Int): Array<WebImageSize?> = arrayOfNulls(size)

        /** Reads {"url", "width", "height"}; the size may also be given as "src". */
        fun parse(json: JSONObject) = WebImageSize(
            url = json.optString("url").ifEmpty { json.optString("src") },
            height = json.optInt("height"),
            width = json.optInt("width"),
        )
    }
}

package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray

/** A picture in several sizes. */
data class WebImage(val images: List<WebImageSize>) : Parcelable {

    /**
     * The smallest size at least the given width wide; the widest one when none is that wide;
     * null when there are no sizes.
     */
    fun getImageByWidth(width: Int): WebImageSize? =
        images.filter { it.width >= width }.minByOrNull { it.width } ?: images.maxByOrNull { it.width }

    fun getImageUrlByWidth(width: Int): String? = getImageByWidth(width)?.url

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(images)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebImage> {
        override fun createFromParcel(source: Parcel): WebImage =
            WebImage(source.createTypedArrayList(WebImageSize.CREATOR).orEmpty())

        override fun newArray(size: Int): Array<WebImage?> = arrayOfNulls(size)

        /** Reads a JSON array of sizes; null gives a picture without sizes. */
        fun parse(json: JSONArray?): WebImage {
            if (json == null) return WebImage(emptyList())
            return WebImage((0 until json.length()).mapNotNull { json.optJSONObject(it)?.let(WebImageSize::parse) })
        }
    }
}

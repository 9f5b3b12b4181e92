/*
 * Carries a document's video preview (source, width, height and file size), read by Gson from
 * snake_case JSON keys and passed through Android Parcels.
 */
package com.vk.api.generated.docs.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocsDocPreviewVideoDto(
    @SerializedName("src")
    val src: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("file_size")
    val fileSize: Int
) : Parcelable

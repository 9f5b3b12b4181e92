/*
 * Models the release manifest JSON as read by Gson: pub_date maps to date, and check_sum maps to
 * checkSum.
 */
package ru.pelraro.offline.bundle.data.network.dto

import com.google.gson.annotations.SerializedName

data class ReleaseManifestDto(
    @SerializedName("version")
    val version: String,

    @SerializedName("pub_date")
    val date: Long,

    @SerializedName("url")
    val url: String,

    @SerializedName("check_sum")
    val checkSum: String
)

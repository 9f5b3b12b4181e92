/*
 * Holds a Gson-mapped record of a video's full duration and, optionally, how much of it was seen.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsConStoriesStat {
    data class VideoSeenItem(
        @SerializedName("video_duration")
        val videoDuration: Long,
        @SerializedName("seen_duration")
        val seenDuration: Int? = null
    )
}

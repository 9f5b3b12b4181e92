package com.vk.stat.sak.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson for the SAK events. Field names come from the @SerializedName annotations of
 * [SchemeStatSak]; null fields are left out.
 */
object GsonCreator {
    fun create(): Gson = GsonBuilder().create()
}

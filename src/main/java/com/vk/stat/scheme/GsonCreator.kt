package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson for sending the events of the main scheme: filtered text fields go out as plain strings.
 *
 * @see GsonCreatorPersistence
 */
object GsonCreator {
    fun create(): Gson = GsonBuilder()
        .registerTypeAdapter(FilteredString::class.java, FilteredString.Serializer())
        .create()
}

package com.vk.superapp.api.generated

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The one Gson instance that reads the generated API responses. */
object GsonHolder {
    val gson: Gson by lazy { GsonBuilder().create() }
}

// Stand-in for the maker's core utils (package absent from the project): JSON helpers.
@file:JvmName("JSONArrayExt")

package com.vk.core.util

import org.json.JSONArray

fun <T> Iterable<T>.toJSONArray(): JSONArray = JSONArray().also { array -> forEach { array.put(it) } }

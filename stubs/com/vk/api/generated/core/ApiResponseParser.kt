// Stand-in for the maker's generated API core (package absent from the project): reads the answer
// of one API method.
package com.vk.api.generated.core

import com.google.gson.stream.JsonReader

fun interface ApiResponseParser<T> {
    fun parse(reader: JsonReader): T
}

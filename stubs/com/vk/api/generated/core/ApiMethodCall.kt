// Stand-in for the maker's generated API core (package absent from the project): one API method
// call as the generated services describe it.
package com.vk.api.generated.core

interface ApiMethodCall<T> {
    val methodName: String
    val apiVersion: String
    val paramsMap: Map<String, String>
    val parser: ApiResponseParser<T>
}

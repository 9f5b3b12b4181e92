/*
 * Known API versions, each carrying its string form in value.
 */
package com.vk.pushme.network

enum class ApiVersion(val value: String) {
    V1("v1"),
    V2("v2")
}

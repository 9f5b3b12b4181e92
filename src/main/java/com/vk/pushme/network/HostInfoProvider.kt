/*
 * Describes the server address and per-version API paths; the port defaults to null.
 */
package com.vk.pushme.network

interface HostInfoProvider {

    fun getScheme(): String

    fun getHost(): String

    fun getPort(): Int? = null

    fun getApiPathByVersion(version: ApiVersion) : String
}

/*
 * HTTP failure carrying the server's status message and numeric status code.
 */
package com.vk.pushme.network

class PushMeRequestException(
    override val message: String,
    val httpStatusCode: Int
) : Exception(message)

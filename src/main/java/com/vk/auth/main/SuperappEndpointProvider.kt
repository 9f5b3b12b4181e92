/*
 * Reads the current superapp API endpoint on every call; the result may be null.
 */
package com.vk.auth.main

import com.vk.superapp.bridges.superappApi

private object SuperappEndpointProvider : () -> String? {

    override fun invoke(): String? = superappApi.endpoint

}

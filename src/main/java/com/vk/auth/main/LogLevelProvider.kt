/*
 * Always supplies the VERBOSE log level, whatever the caller.
 */
package com.vk.auth.main

import com.vk.api.sdk.utils.log.Logger

private object LogLevelProvider : () -> Logger.LogLevel {
    override fun invoke(): Logger.LogLevel = Logger.LogLevel.VERBOSE
}

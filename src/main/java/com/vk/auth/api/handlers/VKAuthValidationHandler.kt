package com.vk.auth.api.handlers

import android.content.Context
import com.vk.api.sdk.VKApiValidationHandler

/**
 * The sign-in library's validation handler for API calls, bound to the application context. The
 * API manager in use raises no validations, so it only marks the config as served by this library.
 */
class VKAuthValidationHandler(context: Context) : VKApiValidationHandler {
    val appContext: Context = context.applicationContext
}

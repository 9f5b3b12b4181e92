package com.vk.auth.main

import com.vk.api.sdk.VKApiValidationHandler

/** Wraps the sign-in library's validation handler; validations go to [handler]. */
internal class VkAuthValidationHandlerDecorator(
    val handler: VKApiValidationHandler,
) : VKApiValidationHandler by handler

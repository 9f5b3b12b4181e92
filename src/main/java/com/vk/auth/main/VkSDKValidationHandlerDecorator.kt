package com.vk.auth.main

import com.vk.api.sdk.VKApiValidationHandler

/** The outer wrapper the API SDK config holds; validations go to [handler]. */
internal class VkSDKValidationHandlerDecorator(
    val handler: VKApiValidationHandler,
) : VKApiValidationHandler by handler

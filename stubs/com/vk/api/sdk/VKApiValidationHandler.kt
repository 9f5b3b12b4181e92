// Stand-in for the maker's VK API SDK: handles captcha / validation requests of the API.
// The stand-in API manager has no server that asks for them, so the handler is only carried in the config.
package com.vk.api.sdk

interface VKApiValidationHandler

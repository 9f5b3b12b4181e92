package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * The signed launch parameters of a mini app (vk_* params with their "sign"), handed to the app
 * as they came.
 */
data class AppLaunchParams(
    val params: JSONObject,
)

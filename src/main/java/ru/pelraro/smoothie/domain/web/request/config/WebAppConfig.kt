/*
 * Holds optional web app settings, plus a script template with a %s placeholder and a request
 * path, each with a default.
 */
package ru.pelraro.smoothie.domain.web.request.config

data class WebAppConfig(
    val config: String? = null,
    val shortSegments: String? = null,
    val segments: Map<*, *>? = null,
    val version: Int? = null,
    val script: String = "window.__INJECTED_OMICRON__ = %s;",
    val requestUrlPath: String = "omicron.js"
)
